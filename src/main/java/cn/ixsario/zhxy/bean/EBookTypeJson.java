/*
 * Maps the e-book category list, each entry a display name and a code, inside data.types.
 */
package cn.ixsario.zhxy.bean;

import java.util.ArrayList;
import java.util.List;

/**
 * 电子书分类：data.types
 */
public class EBookTypeJson extends BaseBean<EBookTypeJson.DataBean> {

    public static class DataBean {
        /**
         * Starts as an empty list, so iterating a fresh object does nothing rather than throwing.
         */
        private List<TypesBean> types = new ArrayList<>();

        public List<TypesBean> getTypes() {
            return types;
        }

        public static class TypesBean {
            private String name;
            private String code;

            public String getName() {
                return name;
            }

            public String getCode() {
                return code;
            }
        }
    }
}
