/*
 * Lists terms at data.datalist, each with a name, a code and its weeks.
 */
package cn.ixsario.zhxy.bean;

import java.util.List;

/**
 * 学期及其周次列表
 */
public class WeekBean_2 extends BaseBean<WeekBean_2.DataBean> {

    public static class DataBean {
        private List<XqBean> datalist;

        public List<XqBean> getDatalist() {
            return datalist;
        }

        public static class XqBean {
            private String xqname;
            private String xqcode;
            /**
             * Weeks are strings kept in the order received; nothing here sorts or numbers them.
             */
            private List<String> weeklist;

            public String getXqname() {
                return xqname;
            }

            public String getXqcode() {
                return xqcode;
            }

            public List<String> getWeeklist() {
                return weeklist;
            }
        }
    }
}
