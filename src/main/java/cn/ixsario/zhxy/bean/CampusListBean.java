/*
 * Campus list response. toStringArray turns the campuses into their names in list order, so index
 * i of the names matches data.get(i).
 */
package cn.ixsario.zhxy.bean;

import java.util.List;

/**
 * 校区列表
 */
public class CampusListBean extends BaseBean<CampusListBean.DataBean> {

    public static class DataBean {
        private List<Campus> data;

        public List<Campus> getData() {
            return data;
        }

        /**
         * 校区名称，与列表同序
         */
        public String[] toStringArray() {
            // Assumes data is non-null: a null list throws here, while an empty one gives an empty
            // array.
            String[] names = new String[data.size()];
            for (int i = 0; i < names.length; i++) {
                names[i] = data.get(i).getCampusName();
            }
            return names;
        }

        public static class Campus {
            private String code;
            private String campusName;

            public String getCode() {
                return code;
            }

            public String getCampusName() {
                return campusName;
            }
        }
    }
}
