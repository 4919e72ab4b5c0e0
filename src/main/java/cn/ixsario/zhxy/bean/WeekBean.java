/*
 * Basic duty-week info at data: the week number, date, term code and name, and the power value.
 */
package cn.ixsario.zhxy.bean;

/**
 * 值周基础信息：当前周次、日期、学期码/名、值周权限
 */
public class WeekBean extends BaseBean<WeekBean.TimeBean> {

    public static class TimeBean {
        private String week;
        private String date;
        private String xqcode;
        private String xqname;
        /**
         * All five fields are strings, so any check of power compares its text.
         */
        private String power;

        public String getWeek() {
            return week;
        }

        public String getDate() {
            return date;
        }

        public String getXqcode() {
            return xqcode;
        }

        public String getXqname() {
            return xqname;
        }

        public String getPower() {
            return power;
        }
    }
}
