/*
 * Holds a parsed reply made of an int result, a message and a data wrapper whose resultList
 * carries room-apply records. Each ApplyRoomBean keeps four string fields and adapts them to
 * BaseApprovalBeanInterface. Id, name and time are passed straight through from meetingApplyId,
 * meetingApplyTitle and date, while the status label and the colour code are both derived from
 * meetingApplyState. No field is validated, and any of them is null until set.
 */
package cn.ixsario.zhxy.bean;

import cn.ixsario.zhxy.interfaces.BaseApprovalBeanInterface;

import java.util.List;

public class ApplyRoomListBean {

    private int result;
    private String msg;
    private DataBean data;

    public int getResult() {
        return result;
    }

    public void setResult(int result) {
        this.result = result;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public static class DataBean {
        /**
         * The getter returns this same list, not a copy, so changes made through it affect this
         * bean.
         */
        private List<ApplyRoomBean> resultList;

        public List<ApplyRoomBean> getResultList() {
            return resultList;
        }

        public void setResultList(List<ApplyRoomBean> resultList) {
            this.resultList = resultList;
        }

        public static class ApplyRoomBean implements BaseApprovalBeanInterface {

            private String meetingApplyTitle;
            /**
             * Compared as text: the two switches below tell apart "0", "1" and "2", and any other
             * value falls to their default branch.
             */
            private String meetingApplyState;
            private String date;
            private String meetingApplyId;

            public String getMeetingApplyTitle() {
                return meetingApplyTitle;
            }

            public void setMeetingApplyTitle(String meetingApplyTitle) {
                this.meetingApplyTitle = meetingApplyTitle;
            }

            public String getMeetingApplyState() {
                return meetingApplyState;
            }

            public void setMeetingApplyState(String meetingApplyState) {
                this.meetingApplyState = meetingApplyState;
            }

            public String getMeetingApplyId() {
                return meetingApplyId;
            }

            public void setMeetingApplyId(String meetingApplyId) {
                this.meetingApplyId = meetingApplyId;
            }

            public String getDate() {
                return date;
            }

            public void setDate(String date) {
                this.date = date;
            }

            /**
             * The interface id is the same value that getMeetingApplyId returns.
             */
            @Override
            public String getId() {
                return meetingApplyId;
            }

            /**
             * Room applications supply no icon, so this always returns null whatever the state.
             */
            @Override
            public String getIcon() {
                return null;
            }

            @Override
            public String getName() {
                return meetingApplyTitle;
            }

            @Override
            public String getTime() {
                return date;
            }

            /**
             * Maps the state to a label: "0" and any unrecognised value give "已发送", "1" gives
             * "已通过" and "2" gives "未通过". A null state gives an empty string instead of the default
             * label.
             */
            @Override
            public String getAgree() {
                String agree;
                if (meetingApplyState != null) {
                    switch (meetingApplyState) {
                        case "0":
                            agree = "已发送";
                            break;
                        case "1":
                            agree = "已通过";
                            break;
                        case "2":
                            agree = "未通过";
                            break;
                        default:
                            agree = "已发送";
                            break;
                    }
                } else {
                    // Only a null state reaches this branch, because an unknown non-null state was
                    // already handled by the default case.
                    agree = "";
                }
                return agree;
            }

            /**
             * Always null; the state is exposed only through getAgree and getColor.
             */
            @Override
            public String getAgreeCode() {
                return null;
            }

            /**
             * The colour code follows the same state: "1" gives 1, "2" gives 0, and "0", any other
             * value or null keep 2. For example, state "2" yields the label "未通过" with code 0,
             * while a null state yields an empty label but still code 2.
             */
            @Override
            public int getColor() {
                // 2 is the fallback for both null and unmatched states, so it has to stay the
                // starting value.
                int color = 2;
                if (meetingApplyState != null) {
                    switch (meetingApplyState) {
                        case "1":
                            color = 1;
                            break;
                        case "2":
                            color = 0;
                            break;
                        case "0":
                        default:
                            break;
                    }
                }
                return color;
            }

            /**
             * Fixed at 2 for every record of this kind, whatever its state.
             */
            @Override
            public int getType() {
                return 2;
            }
        }

    }
}
