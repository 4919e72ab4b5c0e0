/*
 * Maps the bookstore list response, and also builds the same EbooksBean items from locally indexed
 * books, so store and shelf share one item type. toBooklist copies id, name and cover from each
 * EbookIndexed.
 */
package cn.ixsario.zhxy.bean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 书城书籍列表：data.ebooks；书架也用 EbooksBean 显示本地书籍
 */
public class EBookListJson extends BaseBean<EBookListJson.DataBean> {

    public static class DataBean {
        /**
         * Starts empty, so getEbooks is non-null unless the source overwrites it with null.
         */
        private List<EbooksBean> ebooks = new ArrayList<>();

        public List<EbooksBean> getEbooks() {
            return ebooks;
        }

        /**
         * 本地索引转成书架显示用的列表；"drawable://" 图标是旧的资源号，显示默认封面
         */
        public static List<EbooksBean> toBooklist(ArrayList<EbookIndexed> ebooks) {
            // The output keeps the input's order and size. An empty input gives an empty list, and
            // a null input throws.
            List<EbooksBean> list = new ArrayList<>();
            for (EbookIndexed e : ebooks) {
                EbooksBean b = new EbooksBean();
                b.id = e.geteI_WebID();
                b.name = e.geteI_Name();
                String icon = e.geteI_IconUrl();
                b.backImg = icon != null && icon.startsWith("drawable://") ? null : icon;
                list.add(b);
            }
            return list;
        }

        /**
         * Serializable, so an item can be written with Java serialization. Its fields are set
         * directly by toBooklist because it is nested in the same class.
         */
        public static class EbooksBean implements Serializable {
            private String id;
            private String name;
            private String backImg;

            public String getId() {
                return id;
            }

            public String getName() {
                return name;
            }

            public String getBackImg() {
                return backImg;
            }
        }
    }
}
