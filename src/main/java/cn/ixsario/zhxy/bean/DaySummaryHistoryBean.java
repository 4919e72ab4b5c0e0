/*
 * Maps one page of daily-summary history, each entry a date string and its text, together with a
 * result string that the caller checks to detect the end of paging.
 */
package cn.ixsario.zhxy.bean;

import java.util.List;

/**
 * 日总结历史分页；dateList 为空且 result 为 "0" 表示没有更多
 */
public class DaySummaryHistoryBean extends BaseBean<DaySummaryHistoryBean.DataBean> {

    public static class DataBean {
        /**
         * There is no empty default, so a missing list reads as null, not as an empty page.
         */
        private List<DSHBean> dateList;
        private String result;

        public List<DSHBean> getDateList() {
            return dateList;
        }

        public String getResult() {
            return result;
        }

        public static class DSHBean {
            private String date;
            private String txt;

            public String getDate() {
                return date;
            }

            public String getTxt() {
                return txt;
            }
        }
    }
}
