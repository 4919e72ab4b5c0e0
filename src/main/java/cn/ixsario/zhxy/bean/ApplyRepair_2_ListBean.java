/*
 * The user's address-and-content repairs, read from dataList. Each Repair_2_Bean gives ApplyRow
 * its isAgree text as the code and its address as the shown name, and reports the fixed type 9.
 */
package cn.ixsario.zhxy.bean;

import java.util.List;

/**
 * 我的报修（地址+内容）列表
 */
public class ApplyRepair_2_ListBean extends BaseBean<ApplyRepair_2_ListBean.DataBean> {

    public static class DataBean {
        private List<Repair_2_Bean> dataList;

        public List<Repair_2_Bean> getDataList() {
            return dataList;
        }
    }

    public static class Repair_2_Bean extends ApplyRow {
        private String id, userAddress, date, isAgree;

        String code() {
            // For example, isAgree "1" shows as passed with colour 1, while null or any other
            // value shows as sent with colour 2.
            return isAgree;
        }

        public String getId() {
            return id;
        }

        public String getName() {
            return userAddress;
        }

        public String getTime() {
            return date;
        }

        public int getType() {
            return 9;
        }
    }
}
