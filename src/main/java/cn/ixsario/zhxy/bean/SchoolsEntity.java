/*
 * Models the campus home page response. data has three wrappers, and each holds one list under the
 * same name again. A banner URL is reached as data.banners.banners[i].url, a notice as
 * data.notices.notices[i] and an article as data.articles.articles[i]. A wrapper getter returns
 * null if that section was never filled, so each level needs its own null check.
 */
package cn.ixsario.zhxy.bean;

import java.util.List;

/**
 * 校园首页：轮播图、通知、文章
 */
public class SchoolsEntity extends BaseBean<SchoolsEntity.DataBean> {

    public static class DataBean {
        private BannersBean banners;
        private NoticesBean notices;
        private ArticlesBean articles;

        public BannersBean getBanners() {
            return banners;
        }

        public NoticesBean getNotices() {
            return notices;
        }

        public ArticlesBean getArticles() {
            return articles;
        }

        public static class BannersBean {
            private List<BannersBeans> banners;

            public List<BannersBeans> getBanners() {
                return banners;
            }

            /**
             * Only the image URL is kept for each banner.
             */
            public static class BannersBeans {
                private String url;

                public String getUrl() {
                    return url;
                }
            }
        }

        public static class NoticesBean {
            private List<NoticesBeans> notices;

            public List<NoticesBeans> getNotices() {
                return notices;
            }

            public static class NoticesBeans {
                private String text;
                /**
                 * createdate stays the raw string given; it is not parsed here.
                 */
                private String createdate;

                public String getText() {
                    return text;
                }

                public String getCreatedate() {
                    return createdate;
                }
            }
        }

        public static class ArticlesBean {
            private List<ArticlesBeans> articles;

            public List<ArticlesBeans> getArticles() {
                return articles;
            }

            /**
             * img 为 "" 时是纯文字的一行；type "1" 校园资讯，"2" 社团活动，"3" 家长课堂
             */
            public static class ArticlesBeans {
                private String id;
                private String title;
                private String content;
                private String createtime;
                /**
                 * img starts as the empty string rather than null. A caller can therefore test for
                 * the text-only case with equals("") without a null check, unless img is
                 * explicitly set to null.
                 */
                private String img = "";
                private String url;
                /**
                 * type is a string, so it is compared with "1", "2" or "3" as text, not as an int.
                 */
                private String type;

                public String getId() {
                    return id;
                }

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

                public String getType() {
                    return type;
                }
            }
        }
    }
}
