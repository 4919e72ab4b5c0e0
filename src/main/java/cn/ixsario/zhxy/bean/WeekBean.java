package cn.ixsario.zhxy.bean;

/**
 * 值周的当前学期、周次、日期和本人的值周权限
 */
public class WeekBean {
    private TimeBean data;

    public TimeBean getData() {
        return data;
    }

    public static class TimeBean {
        private String week;
        private String date;
        private String xqcode;
        private String xqname;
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
