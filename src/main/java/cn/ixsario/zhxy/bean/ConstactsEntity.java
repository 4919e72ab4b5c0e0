/*
 * Parent contacts response nested two levels deep: data.teachers is a list of class entries, and
 * each class entry's own teachers list holds full ConstactsInfoEntity records.
 */
package cn.ixsario.zhxy.bean;

import java.util.List;

/**
 * 家长的通讯录：孩子所在各班及其老师
 */
public class ConstactsEntity extends BaseBean<ConstactsEntity.DataBean> {

    public static class DataBean {
        private List<TeachersBean> teachers;

        public List<TeachersBean> getTeachers() { return teachers; }

        public static class TeachersBean {
            private String classname;
            private List<ConstactsInfoEntity> teachers;

            public String getClassname() { return classname; }

            public List<ConstactsInfoEntity> getTeachers() { return teachers; }
        }
    }
}
