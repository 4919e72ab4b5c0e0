/*
 * Print request detail: campus, class and purpose as text, and copies, paper count and status as
 * ints, with read access only.
 */
package cn.ixsario.zhxy.bean;

/**
 * 打印申请详情
 */
public class ApplyPrintDetailBean extends BaseBean<ApplyPrintDetailBean.PrintDetailBean> {

    public static class PrintDetailBean {
        private String campusName, className, purpose;
        /**
         * An unset int reads as 0, so a missing status shows as in review.
         */
        private int copies, paperNumber, status;

        public String getCampusName() {
            return campusName;
        }

        public String getClassName() {
            return className;
        }

        public int getCopies() {
            return copies;
        }

        public int getPaperNumber() {
            return paperNumber;
        }

        public String getPurpose() {
            return purpose;
        }

        /** 0 审批中, 1 已通过, 2 未通过 */
        public int getStatus() {
            return status;
        }
    }
}
