/*
 * Approval view of a print request: it wraps the applicant's PrintDetailBean unchanged and adds
 * this approver's advice beside it.
 */
package cn.ixsario.zhxy.bean;

/**
 * 打印申请的审批详情：申请内容与本审批人的意见
 */
public class ApplyPrintApprovalBean extends BaseBean<ApplyPrintApprovalBean.DataBean> {

    public static class DataBean {
        private ApplyPrintDetailBean.PrintDetailBean printdata;
        private String advice;

        public ApplyPrintDetailBean.PrintDetailBean getPrintdata() {
            return printdata;
        }

        public String getAdvice() {
            return advice;
        }
    }
}
