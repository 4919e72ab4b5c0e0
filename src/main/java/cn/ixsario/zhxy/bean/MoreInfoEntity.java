/*
 * Maps one page of articles, each with a title, content, creation time, image and url.
 */
package cn.ixsario.zhxy.bean;

import java.util.List;

/**
 * 更多资讯的一页文章
 */
public class MoreInfoEntity extends BaseBean<MoreInfoEntity.DataBean> {

    public static class DataBean {
        private List<ArticlesBean> articles;

        public List<ArticlesBean> getArticles() {
            return articles;
        }

        public static class ArticlesBean {
            private String title;
            private String content;
            private String createtime;
            /**
             * Starts as an empty string while the other fields start null. An article with no
             * image reads as "" unless the source writes an explicit null over it.
             */
            private String img = "";
            private String url;

            public String getTitle() {
                return title;
            }

            public String getContent() {
                return content;
            }

            public String getCreatetime() {
                return createtime;
            }

            public String getImg() {
                return img;
            }

            public String getUrl() {
                return url;
            }
        }
    }
}
