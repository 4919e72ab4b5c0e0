/*
 * Holds the parent-classroom article list at data.list. Each entry carries an id, a link, a cover
 * picture, a title, an editor, a schedule time, body text and two counters.
 */
package cn.ixsario.zhxy.bean;

import java.util.List;

/**
 * 家长课堂文章列表：data.list
 */
public class ParentClassListBean extends BaseBean<ParentClassListBean.DataBean> {

    public static class DataBean {
        private List<ParentClassBean> list;

        public List<ParentClassBean> getList() {
            return list;
        }

        public static class ParentClassBean {
            private String parentClassId;
            private String url;
            private String picture;
            private String title;
            /**
             * The field and its getter keep the underscore name as it stands.
             */
            private String editor_name;
            private String schTime;
            private String content;
            /**
             * Both counters are strings, so a caller must parse them before any arithmetic, and a
             * non-numeric value fails at that point, not here.
             */
            private String disTotal;
            private String readTotal;

            public String getParentClassId() {
                return parentClassId;
            }

            public String getUrl() {
                return url;
            }

            public String getPicture() {
                return picture;
            }

            public String getTitle() {
                return title;
            }

            public String getEditor_name() {
                return editor_name;
            }

            public String getSchTime() {
                return schTime;
            }

            public String getContent() {
                return content;
            }

            public String getDisTotal() {
                return disTotal;
            }

            public String getReadTotal() {
                return readTotal;
            }
        }
    }
}
