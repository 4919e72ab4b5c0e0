/*
 * The user's repair requests, read from resultList. Each RepairBean passes its repairState text
 * straight to ApplyRow as the status code, so a null state, or any state other than "1" or "2",
 * shows as sent.
 */
package cn.ixsario.zhxy.bean;

import java.util.List;

/**
 * 我的报修列表
 */
public class ApplyRepairListBean extends BaseBean<ApplyRepairListBean.DataBean> {

    public static class DataBean {
        private List<RepairBean> resultList;

        public List<RepairBean> getResultList() {
            return resultList;
        }
    }

    public static class RepairBean extends ApplyRow {
        private String repairApplyId, repairStyle, date, repairState;

        String code() {
            return repairState;
        }

        public String getId() {
            return repairApplyId;
        }

        public String getName() {
            return repairStyle;
        }

        public String getTime() {
            return date;
        }

        public int getType() {
            // Fixed type 5 for repair rows.
            return 5;
        }
    }
}
