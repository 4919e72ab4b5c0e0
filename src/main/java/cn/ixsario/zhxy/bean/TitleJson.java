/*
 * Holds the news categories at data.types; each entry pairs a display name with a code, both
 * strings.
 */
package cn.ixsario.zhxy.bean;

import java.util.List;

/**
 * 资讯的栏目：name 显示在页签上，code 查列表时作 type
 */
public class TitleJson extends BaseBean<TitleJson.DataEntity> {

    public static class DataEntity {
        private List<TypesEntity> types;

        public List<TypesEntity> getTypes() {
            return types;
        }

        public static class TypesEntity {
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
