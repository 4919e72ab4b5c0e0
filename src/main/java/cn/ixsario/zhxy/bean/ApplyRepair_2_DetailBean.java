/*
 * Models the detail response for one repair record: result and msg, plus a data object. That
 * object holds the repair content, user name, address and head, checker name, agree flag, advice,
 * dispose text, one image string and an id. It is getters and setters only, with every value a
 * String. Unlike the car and expenses detail beans, it has a single img string instead of a pic
 * list, and no approver list.
 */
package cn.ixsario.zhxy.bean;

public class ApplyRepair_2_DetailBean{

    private int result;
    private String msg;
    private Repair_2_DetailBean data;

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

    public Repair_2_DetailBean getData() {
        return data;
    }

    public void setData(Repair_2_DetailBean data) {
        this.data = data;
    }

    public static class Repair_2_DetailBean {

        private String dispose;
        private String repairContent;
        private String checkName;
        private String userName;
        /**
         * A String flag, so compare it as text rather than treating it as a boolean.
         */
        private String isAgree;
        private String head;
        private String advice;
        /**
         * One image string, not a list, so there is nothing to iterate.
         */
        private String img;
        /**
         * A plain id field, unlike the prefixed ids of the other detail beans.
         */
        private String id;
        private String userAddress;

        public String getUserAddress() {
            return userAddress;
        }

        public void setUserAddress(String userAddress) {
            this.userAddress = userAddress;
        }

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getCheckName() {
            return checkName;
        }

        public void setCheckName(String checkName) {
            this.checkName = checkName;
        }

        public String getDispose() {
            return dispose;
        }

        public void setDispose(String dispose) {
            this.dispose = dispose;
        }

        public String getImg() {
            return img;
        }

        public void setImg(String img) {
            this.img = img;
        }

        public String getRepairContent() {
            return repairContent;
        }

        public void setRepairContent(String repairContent) {
            this.repairContent = repairContent;
        }

        public String getUserName() {
            return userName;
        }

        public void setUserName(String userName) {
            this.userName = userName;
        }

        public String getIsAgree() {
            return isAgree;
        }

        public void setIsAgree(String isAgree) {
            this.isAgree = isAgree;
        }

        public String getHead() {
            return head;
        }

        public void setHead(String head) {
            this.head = head;
        }

        public String getAdvice() {
            return advice;
        }

        public void setAdvice(String advice) {
            this.advice = advice;
        }
    }
}
