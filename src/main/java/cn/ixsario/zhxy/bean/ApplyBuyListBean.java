/*
 * Models a paged list of purchase requests: result and msg describe the call, and data carries
 * totalPage and the items. Each item implements BaseApprovalBeanInterface, mapping its own fields
 * onto the shared id, name, time, status label, status code, color and type accessors, so a
 * generic approval list can show it next to other kinds. The state string drives both the getAgree
 * label and the getColor number, so change both switches together.
 */
package cn.ixsario.zhxy.bean;

import cn.ixsario.zhxy.interfaces.BaseApprovalBeanInterface;

import java.util.List;

public class ApplyBuyListBean {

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
         * totalPage is a String, so it must be parsed before it is compared with a page number.
         */
        private String totalPage;
        /**
         * May be null if never set, so check it before iterating.
         */
        private List<ApplyBuyBean> resultList;

        public String getTotalPage() {
            return totalPage;
        }

        public void setTotalPage(String totalPage) {
            this.totalPage = totalPage;
        }

        public List<ApplyBuyBean> getResultList() {
            return resultList;
        }

        public void setResultList(List<ApplyBuyBean> resultList) {
            this.resultList = resultList;
        }

        public static class ApplyBuyBean implements BaseApprovalBeanInterface{

            private String purchaseBody;                //申请物品
            private String date;                        //申请时间
            private String purchaseState;               //审批状态(0-已发送，1-已通过，2-未通过)
            private String purchaseId;                  //申请id
            private String purchaseType;

            public String getPurchaseType() {
                return purchaseType;
            }

            public void setPurchaseType(String purchaseType) {
                this.purchaseType = purchaseType;
            }

            public String getPurchaseId() {
                return purchaseId;
            }

            public void setPurchaseId(String purchaseId) {
                this.purchaseId = purchaseId;
            }

            public String getPurchaseBody() {
                return purchaseBody;
            }

            public void setPurchaseBody(String purchaseBody) {
                this.purchaseBody = purchaseBody;
            }

            public String getDate() {
                return date;
            }

            public void setDate(String date) {
                this.date = date;
            }

            public String getPurchaseState() {
                return purchaseState;
            }

            public void setPurchaseState(String purchaseState) {
                this.purchaseState = purchaseState;
            }

            @Override
            public String getId() {
                // The shared id is purchaseId.
                return purchaseId;
            }

            @Override
            public String getIcon() {
                // Purchase items have no icon, so callers must handle null.
                return null;
            }

            @Override
            public String getName() {
                // The title shown through the interface is purchaseType, not purchaseBody.
                return purchaseType;
            }

            @Override
            public String getTime() {
                return date;
            }

            @Override
            public String getAgree() {
                // Starts empty, so a null state gives an empty label instead of a status.
                String res = "";
                if (purchaseState != null)
                    switch (purchaseState) {
                        case "0":
                            res = "已发送";
                            break;
                        case "1":
                            res = "已通过";
                            break;
                        case "2":
                            res = "未通过";
                            break;
                        // Any unknown code, for example "3", gets the same label as "0".
                        default:
                            res = "已发送";
                    }
                return res;
            }

            @Override
            public String getAgreeCode() {
                // Returns the raw state code, for example "2" for a rejected item. The car and
                // expenses items return null here instead.
                return purchaseState;
            }

            @Override
            public int getColor() {
                // Defaults to 2 for null, "0" or any unmatched code. "1" gives 1 and "2" gives 0,
                // so state "2" ends up as color 0.
                int color = 2;
                if (purchaseState != null)
                    switch (purchaseState) {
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
                // Fixed type 4 marks purchase items. Car items return 1 and expenses items return
                // 3.
                return 4;
            }
        }
    }
}
