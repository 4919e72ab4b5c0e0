/*
 * Maps the department list and can flatten it into an array of names for a picker.
 */
package cn.ixsario.zhxy.bean;

import java.util.List;

/**
 * 部门列表
 */
public class DepartListBean extends BaseBean<DepartListBean.DataBean> {

    public static class DataBean {
        private List<Depart> data;

        public List<Depart> getData() {
            return data;
        }

        /**
         * 部门名称，与列表同序
         */
        public String[] toStringArray() {
            // data must be non-null, and an empty list gives a zero-length array. Departs A and B
            // give {"A","B"}, so picker index i maps back to data.get(i).getDepartCode().
            String[] names = new String[data.size()];
            for (int i = 0; i < names.length; i++) {
                names[i] = data.get(i).getDepartName();
            }
            return names;
        }

        public static class Depart {
            private String departCode;
            private String departName;

            public String getDepartCode() {
                return departCode;
            }

            public String getDepartName() {
                return departName;
            }
        }
    }
}
