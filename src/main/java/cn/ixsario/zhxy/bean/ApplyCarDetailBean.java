/*
 * Models the detail response for one vehicle request: result and msg, plus a data object. That
 * object holds the route, the dates, the passenger count, the reason and request texts, the
 * department and campus names, the state, an image list and an approver list. It has only paired
 * getters and setters, with no validation. Every scalar value, including counts and dates, is kept
 * as a String, so callers convert them as needed.
 */
package cn.ixsario.zhxy.bean;

import java.util.List;

public class ApplyCarDetailBean {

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

        private String carApplyEndPlace;                                    //终点
        /**
         * Stored as text, so parse it before any arithmetic. Integer.parseInt throws on
         * non-numeric input.
         */
        private String carApplyNumber;                                      //乘车人数
        private String carApplyEndDate;                                     //计划用车时间
        private String depName;
        private String carApplyId;                                          //申请id
        /**
         * The code set here is wider than the list items' set, adding 3 and 4. The list beans'
         * getAgree would show both of those as the default sent label.
         */
        private String carApplyState;                                       //审批状态(0-已发送，1-已通过，2-未通过，3-待审批，4-审批中)
        private String campusName;                                          //申请人单位名称
        private String carApplyNode;                                        //url
        private String carApplyStyle;                                       //用车保险
        private String carApplyReason;                                      //用车事由
        private String carApplyStartDate;                                   //返回时间
        private String carApplyStartPlace;                                  //起点
        /**
         * Image list. It is null when unset, so check it before iterating.
         */
        private List<String> pic;
        /**
         * Uses the shared ApproverListBean type, which the expenses and room detail beans also
         * hold.
         */
        private List<ApproverListBean> applicantList;

        public String getCarApplyStartPlace() {
            return carApplyStartPlace;
        }

        public void setCarApplyStartPlace(String carApplyStartPlace) {
            this.carApplyStartPlace = carApplyStartPlace;
        }

        public String getDepName() {
            return depName;
        }

        public void setDepName(String depName) {
            this.depName = depName;
        }

        public String getCarApplyNode() {
            return carApplyNode;
        }

        public void setCarApplyNode(String carApplyNode) {
            this.carApplyNode = carApplyNode;
        }

        public String getCarApplyEndDate() {
            return carApplyEndDate;
        }

        public void setCarApplyEndDate(String carApplyEndDate) {
            this.carApplyEndDate = carApplyEndDate;
        }

        public String getCarApplyRequest() {
            return carApplyRequest;
        }

        public void setCarApplyRequest(String carApplyRequest) {
            this.carApplyRequest = carApplyRequest;
        }

        /**
         * Declared after its getter and setter. Java allows this because a field is visible across
         * the whole class body.
         */
        private String carApplyRequest;                                     //申请理由

        public String getCarApplyEndPlace() {
            return carApplyEndPlace;
        }

        public void setCarApplyEndPlace(String carApplyEndPlace) {
            this.carApplyEndPlace = carApplyEndPlace;
        }

        public String getCarApplyNumber() {
            return carApplyNumber;
        }

        public void setCarApplyNumber(String carApplyNumber) {
            this.carApplyNumber = carApplyNumber;
        }

        public String getCampusName() {
            return campusName;
        }

        public void setCampusName(String campusName) {
            this.campusName = campusName;
        }

        public String getCarApplyStartDate() {
            return carApplyStartDate;
        }

        public void setCarApplyStartDate(String carApplyStartDate) {
            this.carApplyStartDate = carApplyStartDate;
        }

        public String getCarApplyId() {
            return carApplyId;
        }

        public void setCarApplyId(String carApplyId) {
            this.carApplyId = carApplyId;
        }

        public String getCarApplyStyle() {
            return carApplyStyle;
        }

        public void setCarApplyStyle(String carApplyStyle) {
            this.carApplyStyle = carApplyStyle;
        }

        public String getCarApplyReason() {
            return carApplyReason;
        }

        public void setCarApplyReason(String carApplyReason) {
            this.carApplyReason = carApplyReason;
        }

        public String getCarApplyState() {
            return carApplyState;
        }

        public void setCarApplyState(String carApplyState) {
            this.carApplyState = carApplyState;
        }

        public List<String> getPic() {
            return pic;
        }

        public void setPic(List<String> pic) {
            this.pic = pic;
        }

        public List<ApproverListBean> getApplicantList() {
            return applicantList;
        }

        public void setApplicantList(List<ApproverListBean> applicantList) {
            this.applicantList = applicantList;
        }
    }
}
