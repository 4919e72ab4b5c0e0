/*
 * Models the detail response for one room or meeting booking: result and msg, plus a DetailBean.
 * That bean holds the title, content, place, start and end dates, state, campus and department
 * names, head and an approver list. It has only getters and setters, with every scalar a String.
 */
package cn.ixsario.zhxy.bean;

import java.util.List;

public class ApplyRoomDetailBean {

    private int result;
    private String msg;
    private DetailBean data;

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

    public DetailBean getData() {
        return data;
    }

    public void setData(DetailBean data) {
        this.data = data;
    }

    public static class DetailBean {

        private String campusName;
        private String depName;
        private String head;
        private String meetingApplyId;
        private String meetingApplyStartDate;
        private String meetingApplyPlace;
        /**
         * Approvers share the ApproverListBean type with the car and expenses detail beans. The
         * list is null when unset.
         */
        private List<ApproverListBean> applicantList;
        /**
         * A raw state code with no label or color mapping here, unlike the list item beans, so
         * callers must map it themselves.
         */
        private String meetingApplyState;
        private String meetingApplyTitle;
        /**
         * Kept as text, so parse it before comparing it with the start date.
         */
        private String meetingApplyEndDate;
        private String meetingApplyContent;

        public String getMeetingApplyContent() {
            return meetingApplyContent;
        }

        public void setMeetingApplyContent(String meetingApplyContent) {
            this.meetingApplyContent = meetingApplyContent;
        }

        public String getMeetingApplyTitle() {
            return meetingApplyTitle;
        }

        public void setMeetingApplyTitle(String meetingApplyTitle) {
            this.meetingApplyTitle = meetingApplyTitle;
        }

        public String getMeetingApplyEndDate() {
            return meetingApplyEndDate;
        }

        public void setMeetingApplyEndDate(String meetingApplyEndDate) {
            this.meetingApplyEndDate = meetingApplyEndDate;
        }

        public String getMeetingApplyState() {
            return meetingApplyState;
        }

        public void setMeetingApplyState(String meetingApplyState) {
            this.meetingApplyState = meetingApplyState;
        }

        public String getCampusName() {
            return campusName;
        }

        public void setCampusName(String campusName) {
            this.campusName = campusName;
        }

        public String getDepName() {
            return depName;
        }

        public void setDepName(String depName) {
            this.depName = depName;
        }

        public String getMeetingApplyStartDate() {
            return meetingApplyStartDate;
        }

        public void setMeetingApplyStartDate(String meetingApplyStartDate) {
            this.meetingApplyStartDate = meetingApplyStartDate;
        }

        public String getMeetingApplyId() {
            return meetingApplyId;
        }

        public void setMeetingApplyId(String meetingApplyId) {
            this.meetingApplyId = meetingApplyId;
        }

        public String getMeetingApplyPlace() {
            return meetingApplyPlace;
        }

        public void setMeetingApplyPlace(String meetingApplyPlace) {
            this.meetingApplyPlace = meetingApplyPlace;
        }

        public String getHead() {
            return head;
        }

        public void setHead(String head) {this.head = head;}

        public List<ApproverListBean> getApplicantList() {
            return applicantList;
        }

        public void setApplicantList(List<ApproverListBean> applicantList) {
            this.applicantList = applicantList;
        }
    }
}
