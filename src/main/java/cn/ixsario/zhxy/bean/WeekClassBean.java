/*
 * Lists duty classes at data.datalist. Each entry pairs a classId with a className, both strings,
 * and getDatalist returns the stored list itself rather than a copy.
 */
package cn.ixsario.zhxy.bean;

import java.util.List;

/**
 * 值周班级列表
 */
public class WeekClassBean extends BaseBean<WeekClassBean.DataBean> {

    public static class DataBean {
        private List<ClassBean> datalist;

        public List<ClassBean> getDatalist() {
            return datalist;
        }

        public static class ClassBean {
            private String classId;
            private String className;

            public String getClassId() {
                return classId;
            }

            public String getClassName() {
                return className;
            }
        }
    }
}
