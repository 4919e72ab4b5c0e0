/*
 * Approval view of a goods request: it reuses the applicant's GoodDetailBean for the request
 * fields and adds this approver's advice text beside them.
 */
package cn.ixsario.zhxy.bean;

/**
 * 物品申领的审批详情：申领内容与本审批人的意见
 */
public class ApplyApplyApprovalBean extends BaseBean<ApplyApplyApprovalBean.DataBean> {

    public static class DataBean {
        private ApplyApplyDetailBean.GoodDetailBean gooddata;
        private String advice;

        public ApplyApplyDetailBean.GoodDetailBean getGooddata() {
            return gooddata;
        }

        public String getAdvice() {
            return advice;
        }
    }
}
