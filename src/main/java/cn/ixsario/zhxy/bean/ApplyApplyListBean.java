/*
 * The user's goods requests. Each GoodsApplyRow feeds ApplyRow, which turns its int status into
 * the label and colour shown, and each row reports the fixed type 7.
 */
package cn.ixsario.zhxy.bean;

import java.util.List;

/**
 * 我的物品申领列表
 */
public class ApplyApplyListBean extends BaseBean<ApplyApplyListBean.DataBean> {

    public static class DataBean {
        private List<GoodsApplyRow> datalist;

        public List<GoodsApplyRow> getDatalist() {
            return datalist;
        }
    }

    public static class GoodsApplyRow extends ApplyRow {
        private String applyId, goodsName, applyDate;
        private int status;

        String code() {
            // Turns the int into the string code that ApplyRow compares. For example, status 1
            // gives "1" and the passed label, and an unset status gives "0".
            return String.valueOf(status);
        }

        public String getId() {
            return applyId;
        }

        public String getName() {
            return goodsName;
        }

        public String getTime() {
            return applyDate;
        }

        public int getType() {
            return 7;
        }
    }
}
