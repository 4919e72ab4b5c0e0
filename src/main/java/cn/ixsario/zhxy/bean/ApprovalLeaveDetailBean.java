/*
 * Leave request as the approver sees it: applicant name, leave type, start and end, day count and
 * reason, plus the advice. Every field is text, so the day count and type need parsing before
 * arithmetic or comparison.
 */
package cn.ixsario.zhxy.bean;

/**
 * 审批人看到的请假条；advice 为该审批人自己的意见
 */
public class ApprovalLeaveDetailBean extends BaseBean<ApprovalLeaveDetailBean.DataBean> {

    public static class DataBean {
        private String name;
        private String type;
        private String startTime;
        private String endTime;
        private String day;
        private String reason;
        private String advice;

        public String getName() {
            return name;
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

        public String getAdvice() {
            return advice;
        }
    }
}
