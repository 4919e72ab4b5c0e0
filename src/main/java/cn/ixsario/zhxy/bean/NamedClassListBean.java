/*
 * Maps the classes that can be picked for a roll call, as a flat data list of code and name pairs.
 */
package cn.ixsario.zhxy.bean;

import java.util.List;

/**
 * 点名可选的班级：data 为 {code 班级 id, name}
 */
public class NamedClassListBean extends BaseBean<List<NamedClassListBean.NamedClassBean>> {

    public static class NamedClassBean {
        /**
         * code is the class id. name is the text shown to the user.
         */
        private String code;
        private String name;

        public String getCode() {
            return code;
        }

        public String getName() {
            return name;
        }
    }
}
