/*
 * The user's leave requests. data holds LeaveBean entries, each with its id, type, start and end,
 * day count, reason, approval state, send time, and a TeacherAdvice per advice entry giving name,
 * head and advice. LeaveBean and TeacherAdvice are Serializable, so a whole entry can be passed in
 * an Intent or Bundle, provided the list object holding the advice is serializable too. Every
 * field is text, including the day count and the state codes.
 */
package cn.ixsario.zhxy.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 我的请假记录
 */
public class ApplyLeaveListBean extends BaseBean<ApplyLeaveListBean.DataBean> {

    public static class DataBean {
        private List<LeaveBean> data;

        public List<LeaveBean> getData() {
            return data;
        }

        /**
         * 一条请假：type 1..9，isAgree 0 未批阅 1 批准 2 不准；advice 为各审批人的意见
         */
        public static class LeaveBean implements Serializable {
            private String leaveId;
            private String type;
            private String startTime;
            private String endTime;
            /**
             * Text, not a number; parse it before doing arithmetic.
             */
            private String day;
            private String reason;
            /**
             * Compare it as text, for example with "1".equals; it stays null when absent.
             */
            private String isAgree;
            private String sendtime;
            private List<TeacherAdvice> advice;

            public String getLeaveId() {
                return leaveId;
            }

            public String getType() {
                return type;
            }

            public String getStartTime() {
                return startTime;
            }

            public String getEndTime() {
                return endTime;
            }

            public String getDay() {
                return day;
            }

            public String getReason() {
                return reason;
            }

            public String getIsAgree() {
                return isAgree;
            }

            public String getSendtime() {
                return sendtime;
            }

            public List<TeacherAdvice> getAdvice() {
                return advice;
            }

            /**
             * Also Serializable, because serializing a LeaveBean writes out its advice entries as
             * well.
             */
            public static class TeacherAdvice implements Serializable {
                private String name;
                private String head;
                private String advice;

                public String getName() {
                    return name;
                }

                public String getHead() {
                    return head;
                }

                public String getAdvice() {
                    return advice;
                }
            }
        }
    }
}
