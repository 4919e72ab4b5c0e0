/*
 * Lists duty campuses at data.datalist. Each entry pairs a campusCode with a campusName, both
 * strings, and getDatalist returns the stored list itself rather than a copy.
 */
package cn.ixsario.zhxy.bean;

import java.util.List;

/**
 * 值周校区列表
 */
public class WeekCampusBean extends BaseBean<WeekCampusBean.DataBean> {

    public static class DataBean {
        private List<CampusBean> datalist;

        public List<CampusBean> getDatalist() {
            return datalist;
        }

        public static class CampusBean {
            private String campusCode;
            private String campusName;

            public String getCampusCode() {
                return campusCode;
            }

            public String getCampusName() {
                return campusName;
            }
        }
    }
}
