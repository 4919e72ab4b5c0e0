/*
 * Approval detail for a repair with address and content. DataBean inherits every field of
 * Repair_2_DetailBean, and toDetail returns the same object typed as that class, without copying.
 */
package cn.ixsario.zhxy.bean;

/**
 * 报修（地址+内容）的审批详情，字段与申请人详情相同
 */
public class ApplyRepair_2_ApprovalBean extends BaseBean<ApplyRepair_2_ApprovalBean.DataBean> {

    public static class DataBean extends ApplyRepair_2_DetailBean.Repair_2_DetailBean {
        public ApplyRepair_2_DetailBean.Repair_2_DetailBean toDetail() {
            return this;
        }
    }
}
