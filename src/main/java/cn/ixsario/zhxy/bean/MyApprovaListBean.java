/*
 * Models an approval list response and adapts each entry to BaseApprovalBeanInterface. Raw string
 * fields mirror the response keys, and the interface methods map them for display. hid becomes the
 * id, modifyperson the name and applydate the time. isAgree becomes both a status label and a
 * color code, and applyType is parsed to an int.
 */
package cn.ixsario.zhxy.bean;

import cn.ixsario.zhxy.interfaces.BaseApprovalBeanInterface;

import java.util.List;

public class MyApprovaListBean {

    /**
     * result : 1
     * msg : success
     * data : {"datalist":[{"applydate":"2016-8-16 10:43","modifyperson":"...","hid":"5f9e8db57405446287d694f347bed995","isAgree":"0","applyType":"1","totalPage":"1"}]}
     */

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
        private List<MyApprovalBean> datalist;

        public List<MyApprovalBean> getDatalist() {
            return datalist;
        }

        public void setDatalist(List<MyApprovalBean> datalist) {
            this.datalist = datalist;
        }

        public static class MyApprovalBean implements BaseApprovalBeanInterface {
            private String applydate;
            private String modifyperson;
            private String hid;
            private String isAgree;
            private String applyType;
            /**
             * Each entry carries its own totalPage string, as in the sample, rather than the data
             * object holding it.
             */
            private String totalPage;

            public String getApplydate() {
                return applydate;
            }

            public void setApplydate(String applydate) {
                this.applydate = applydate;
            }

            public String getModifyperson() {
                return modifyperson;
            }

            public void setModifyperson(String modifyperson) {
                this.modifyperson = modifyperson;
            }

            public String getHid() {
                return hid;
            }

            public void setHid(String hid) {
                this.hid = hid;
            }

            public String getIsAgree() {
                return isAgree;
            }

            public void setIsAgree(String isAgree) {
                this.isAgree = isAgree;
            }

            public String getApplyType() {
                return applyType;
            }

            public void setApplyType(String applyType) {
                this.applyType = applyType;
            }

            public String getTotalPage() {
                return totalPage;
            }

            public void setTotalPage(String totalPage) {
                this.totalPage = totalPage;
            }

            @Override
            public String getId() {
                return hid;
            }

            @Override
            public String getIcon() {
                // There is no icon field, so this always returns null.
                return null;
            }

            @Override
            public String getName() {
                return modifyperson;
            }

            @Override
            public String getTime() {
                return applydate;
            }

            /**
             * isAgree must not be null, since a switch on a null String throws
             * NullPointerException. The same holds in getColor.
             */
            @Override
            public String getAgree() {
                // Codes other than 0, 1 and 2 match no case and yield this empty string. For
                // example, "1" yields 已通过 and "2" yields 未通过.
                String s = "";
                switch (isAgree){
                    case "0":
                        s = "未审批";
                        break;
                    case "1":
                        s = "已通过";
                        break;
                    case "2":
                        s = "未通过";
                        break;
                }
                return s;
            }

            @Override
            public String getAgreeCode() {
                return isAgree;
            }

            @Override
            public int getColor() {
                // Starts at 2, and only codes 1 and 2 change it. Code 0 and any unknown code give
                // 2, code 1 gives 1, and code 2 gives 0.
                int c = 2;
                switch (isAgree){
                    case "0":
                        break;
                    case "1":
                        c = 1;
                        break;
                    case "2":
                        c = 0;
                        break;
                }
                return c;
            }

            @Override
            public int getType() {
                int t = 0;
                try{
                    // Any parse failure, including null, empty or non-numeric applyType, is
                    // swallowed and leaves t at 0. For example, "1" gives 1 and "x" gives 0, so a
                    // real 0 cannot be told apart from a bad value.
                    t = Integer.valueOf(applyType);
                }catch (Exception e){
                }
                return t;
            }
        }
    }
}
