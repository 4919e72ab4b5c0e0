/*
 * Maps roll-call history as a flat data list. Each entry has history and class ids, the total,
 * late and leave counts, and a date.
 */
package cn.ixsario.zhxy.bean;

import java.util.List;

/**
 * 点名历史：data 为每次点名的人数统计（字符串），date 为 yyyy-MM-dd
 */
public class NamedHistoryListBean extends BaseBean<List<NamedHistoryListBean.NameHistoryBean>> {

    public static class NameHistoryBean {
        private String historyid;
        private String classid;
        /**
         * The counts are strings. Integer.parseInt("30") gives 30, while null or non-numeric text
         * throws, so parse before any arithmetic.
         */
        private String allsum;
        private String chidaosum;
        private String qingjiasum;
        private String date;

        public String getHistoryid() {
            return historyid;
        }

        public String getClassid() {
            return classid;
        }

        public String getAllsum() {
            return allsum;
        }

        public String getChidaosum() {
            return chidaosum;
        }

        public String getQingjiasum() {
            return qingjiasum;
        }

        /**
         * Compare dates as parsed values, or rely on yyyy-MM-dd sorting correctly as text.
         */
        public String getDate() {
            return date;
        }
    }
}
