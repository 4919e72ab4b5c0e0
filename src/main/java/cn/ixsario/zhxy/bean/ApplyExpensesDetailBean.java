/*
 * Models the detail response for one expenses claim: result and msg, plus a DetailBean. That bean
 * holds the state, id, campus and department names, the summed amount, images, approvers and a
 * list of line entries. Each line entry, an ExpensesDetailBean, carries its own amount, detail
 * text and style. Every scalar is a String and nothing here adds up or checks the amounts, so any
 * total shown comes from paidApplySumMoney as sent.
 */
package cn.ixsario.zhxy.bean;

import java.util.List;

public class ApplyExpensesDetailBean {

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

        private String paidApplyState;
        private String paidApplyId;
        private String campusName;
        /**
         * The claim total, kept as text. It is not computed from the line entries in this class.
         */
        private String paidApplySumMoney;
        private String depName;
        private String paidApplyDetail;
        private String paidApplyMoney;
        private String paidApplyStyle;
        /**
         * Null when unset, so check it before iterating.
         */
        private List<String> pic;
        /**
         * The per-line amounts, details and styles are read through these entries.
         */
        private List<ExpensesDetailBean> paidApplyDetailList;
        /**
         * Approvers, using the same ApproverListBean type as the car and room detail beans.
         */
        private List<ApproverListBean> applicantList;

        public String getPaidApplySumMoney() {
            return paidApplySumMoney;
        }

        public void setPaidApplySumMoney(String paidApplySumMoney) {
            this.paidApplySumMoney = paidApplySumMoney;
        }

        public String getCampusName() {
            return campusName;
        }

        public void setCampusName(String campusName) {
            this.campusName = campusName;
        }

        public String getPaidApplyState() {
            return paidApplyState;
        }

        public void setPaidApplyState(String paidApplyState) {
            this.paidApplyState = paidApplyState;
        }

        public String getDepName() {
            return depName;
        }

        public void setDepName(String depName) {
            this.depName = depName;
        }

        public String getPaidApplyId() {
            return paidApplyId;
        }

        public void setPaidApplyId(String paidApplyId) {
            this.paidApplyId = paidApplyId;
        }

        public List<ExpensesDetailBean> getPaidApplyDetailList() {
            return paidApplyDetailList;
        }

        public void setPaidApplyDetailList(List<ExpensesDetailBean> paidApplyDetailList) {
            this.paidApplyDetailList = paidApplyDetailList;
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

        /**
         * One line of a claim. Its amount is a String, so parse it before summing it.
         */
        public static class ExpensesDetailBean {

            private String paidApplyMoney;
            private String paidApplyDetail;
            private String paidApplyStyle;

            public String getPaidApplyStyle() {
                return paidApplyStyle;
            }

            public void setPaidApplyStyle(String paidApplyStyle) {
                this.paidApplyStyle = paidApplyStyle;
            }

            public String getPaidApplyMoney() {
                return paidApplyMoney;
            }

            public void setPaidApplyMoney(String paidApplyMoney) {
                this.paidApplyMoney = paidApplyMoney;
            }

            public String getPaidApplyDetail() {
                return paidApplyDetail;
            }

            public void setPaidApplyDetail(String paidApplyDetail) {
                this.paidApplyDetail = paidApplyDetail;
            }
        }
    }
}
