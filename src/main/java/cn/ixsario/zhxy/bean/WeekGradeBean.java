/*
 * Lists duty grades at data.datalist. Each entry pairs a gradeId with a gradeName, both strings,
 * and getDatalist returns the stored list itself rather than a copy.
 */
package cn.ixsario.zhxy.bean;

import java.util.List;

/**
 * 值周年级列表
 */
public class WeekGradeBean extends BaseBean<WeekGradeBean.DataBean> {

    public static class DataBean {
        private List<GradeBean> datalist;

        public List<GradeBean> getDatalist() {
            return datalist;
        }

        public static class GradeBean {
            private String gradeId;
            private String gradeName;

            public String getGradeId() {
                return gradeId;
            }

            public String getGradeName() {
                return gradeName;
            }
        }
    }
}
