/*
 * Maps the students of one roll call, each with an id, name and attendance type.
 */
package cn.ixsario.zhxy.bean;

import java.util.List;

/**
 * 点名的学生：type null/"0" 到，"1" 未到，"2" 请假
 */
public class NamedStudentListBean extends BaseBean<List<NamedStudentListBean.NamedStudentBean>> {

    public static class NamedStudentBean {
        private String id;
        private String name;
        private String type;

        public String getId() {
            return id;
        }

        public String getName() {
            return name;
        }

        public String getType() {
            return type;
        }

        /**
         * type is the only mutable field, so marking a student changes this bean in place.
         */
        public void setType(String type) {
            this.type = type;
        }
    }
}
