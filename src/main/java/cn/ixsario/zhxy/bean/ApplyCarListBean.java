/*
 * Models a paged list of vehicle requests: result and msg describe the call, and data carries
 * totalPage and the items. Each item implements BaseApprovalBeanInterface, so a generic approval
 * list can show it with the same accessors as purchase and expenses items. The state string feeds
 * both the status label and the color number, with the same mapping the purchase items use.
 */
package cn.ixsario.zhxy.bean;

import cn.ixsario.zhxy.interfaces.BaseApprovalBeanInterface;

import java.util.List;

public class ApplyCarListBean {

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
         * Text rather than a number, so parse it before comparing it with a page index.
         */
        private String totalPage;
        /**
         * Null until set, so check it before iterating.
         */
        private List<ApplyCarBean> resultList;

        public String getTotalPage() {
            return totalPage;
        }

        public void setTotalPage(String totalPage) {
            this.totalPage = totalPage;
        }

        public List<ApplyCarBean> getResultList() {
            return resultList;
        }

        public void setResultList(List<ApplyCarBean> resultList) {
            this.resultList = resultList;
        }

        public static class ApplyCarBean implements BaseApprovalBeanInterface {

            private String carApplicant;            //申请人员
            private String date;                    //申请时间
            private String carApplyId;              //申请id
            private String carApplyState;           //审批状态(0-已发送，1-已通过，2-未通过)
            private String carApplyReason;          //申请理由

            public String getCarApplicant() {
                return carApplicant;
            }

            public void setCarApplicant(String carApplicant) {
                this.carApplicant = carApplicant;
            }

            public String getCarApplyId() {
                return carApplyId;
            }

            public void setCarApplyId(String carApplyId) {
                this.carApplyId = carApplyId;
            }

            public String getDate() {
                return date;
            }

            public void setDate(String date) {
                this.date = date;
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

            @Override
            public String getId() {
                // The shared id is carApplyId.
                return carApplyId;
            }

            @Override
            public String getIcon() {
                // No icon for car items, so callers must handle null.
                return null;
            }

            @Override
            public String getName() {
                // The list title is the reason text, not the applicant name.
                return carApplyReason;
            }

            @Override
            public String getTime() {
                return date;
            }

            @Override
            public String getAgree() {
                // A null state leaves this empty, so no status label is shown.
                String res = "";
                if (carApplyState != null)
                    switch (carApplyState) {
                        case "0":
                            res = "已发送";
                            break;
                        case "1":
                            res = "已通过";
                            break;
                        case "2":
                            res = "未通过";
                            break;
                        // Unmatched codes such as "4" fall back to the sent label, the same as
                        // "0".
                        default:
                            res = "已发送";
                    }
                return res;
            }

            @Override
            public String getAgreeCode() {
                // Returns null, not the state code. Callers that need the code must read
                // getCarApplyState directly.
                return null;
            }

            @Override
            public int getColor() {
                // 2 is the default for null, "0" and unmatched codes. "1" becomes 1 and "2"
                // becomes 0.
                int color = 2;
                if (carApplyState != null)
                    switch (carApplyState) {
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
                // Fixed type 1 identifies car items among the approval kinds.
                return 1;
            }
        }
    }
}
