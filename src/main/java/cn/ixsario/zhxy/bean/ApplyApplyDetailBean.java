/*
 * Goods request detail. The wrapper's data is one GoodDetailBean holding the campus, goods, unit,
 * purpose and collector name as text, and the type, way, count, proxy flag and status as ints.
 */
package cn.ixsario.zhxy.bean;

/**
 * 物品申领详情
 */
public class ApplyApplyDetailBean extends BaseBean<ApplyApplyDetailBean.GoodDetailBean> {

    public static class GoodDetailBean {
        /**
         * An unset int reads as 0, which for status is the same as in review, so a missing status
         * cannot be told apart from one under review.
         */
        private String campusName, goodsName, unit, purpose, leadName;
        /** goodsType 1 易耗品 2 非易耗品; applyWay 1 领取 2 出借; isLead 1 代领; status 0 审批中 1 已通过 2 未通过 */
        private int goodsType, applyWay, number, isLead, status;

        public String getCampusName() {
            return campusName;
        }

        public String getGoodsName() {
            return goodsName;
        }

        public String getUnit() {
            return unit;
        }

        public String getPurpose() {
            return purpose;
        }

        public String getLeadName() {
            return leadName;
        }

        public int getGoodsType() {
            return goodsType;
        }

        public int getApplyWay() {
            return applyWay;
        }

        public int getNumber() {
            return number;
        }

        public int getIsLead() {
            return isLead;
        }

        public int getStatus() {
            return status;
        }
    }
}
