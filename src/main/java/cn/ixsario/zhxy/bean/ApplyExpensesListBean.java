/*
 * Models a paged list of expenses claims: result and msg describe the call, and data carries
 * totalPage and the items. Each item implements BaseApprovalBeanInterface, so the shared approval
 * list can show it next to car and purchase items. The state string drives the label and the
 * color, and the name is built from the summed amount rather than taken from a field.
 */
package cn.ixsario.zhxy.bean;

import cn.ixsario.zhxy.interfaces.BaseApprovalBeanInterface;

import java.util.List;

public class ApplyExpensesListBean {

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
         * A String page count, so parse it before any numeric comparison.
         */
        private String totalPage;
        /**
         * Null until set, so check it before iterating.
         */
        private List<ApplyExpensesBean> resultList;

        public String getTotalPage() {
            return totalPage;
        }

        public void setTotalPage(String totalPage) {
            this.totalPage = totalPage;
        }

        public List<ApplyExpensesBean> getResultList() {
            return resultList;
        }

        public void setResultList(List<ApplyExpensesBean> resultList) {
            this.resultList = resultList;
        }

        public static class ApplyExpensesBean implements BaseApprovalBeanInterface {

            private String date;
            private String paidApplicant;
            /**
             * The name is spelled piadApplyId, and getId returns this field.
             */
            private String piadApplyId;         //申请id
            private String paidApplyState;      //审批状态(0-已发送，1-已通过，2-未通过)
            private String paidApplySumMoney;   //报销总金额

            public String getPiadApplyId() {
                return piadApplyId;
            }

            public void setPiadApplyId(String piadApplyId) {
                this.piadApplyId = piadApplyId;
            }

            public String getPaidApplySumMoney() {
                return paidApplySumMoney;
            }

            public void setPaidApplySumMoney(String paidApplySumMoney) {
                this.paidApplySumMoney = paidApplySumMoney;
            }

            public String getPaidApplyState() {
                return paidApplyState;
            }

            public void setPaidApplyState(String paidApplyState) {
                this.paidApplyState = paidApplyState;
            }

            public String getDate() {
                return date;
            }

            public void setDate(String date) {
                this.date = date;
            }

            public String getPaidApplicant() {
                return paidApplicant;
            }

            public void setPaidApplicant(String paidApplicant) {
                this.paidApplicant = paidApplicant;
            }

            @Override
            public String getId() {
                // The shared id comes from piadApplyId.
                return piadApplyId;
            }

            @Override
            public String getIcon() {
                // Expenses items have no icon, so callers must handle null.
                return null;
            }

            @Override
            public String getName() {
                // Joins a fixed amount label with the sum. For example, a sum of "120.5" gives the
                // label followed by 120.5. A null sum appends the text null.
                return "报销金额（元）：" + paidApplySumMoney;
            }

            @Override
            public String getTime() {
                return date;
            }

            @Override
            public String getAgree() {
                // Null state leaves an empty label.
                String res = "";
                if (paidApplyState != null)
                    switch (paidApplyState) {
                        case "0":
                            res = "已发送";
                            break;
                        case "1":
                            res = "已通过";
                            break;
                        case "2":
                            res = "未通过";
                            break;
                        // Unmatched codes get the same label as "0".
                        default:
                            res = "已发送";
                    }
                return res;
            }

            @Override
            public String getAgreeCode() {
                // Returns null, so callers needing the raw state read getPaidApplyState.
                return null;
            }

            @Override
            public int getColor() {
                // Starts at 2, which stays for null, "0" and unknown codes. "1" maps to 1 and "2"
                // maps to 0.
                int color = 2;
                if (paidApplyState != null)
                    switch (paidApplyState) {
                        case "1":
                            color = 1;
                            break;
                        case "2":
                            color = 0;
                            break;
                    }
                return color;
            }

            @Override
            public int getType() {
                // Fixed type 3 marks expenses items.
                return 3;
            }
        }
    }
}
