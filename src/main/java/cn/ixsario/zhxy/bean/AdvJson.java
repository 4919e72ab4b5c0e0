/*
 * Response for a page of information items. The shared BaseBean wrapper carries the status, and
 * DataEntity's informations list holds each item's id, head, title, view count, user name and
 * creation time.
 */
package cn.ixsario.zhxy.bean;

import java.util.List;

/**
 * 一个栏目的一页资讯
 */
public class AdvJson extends BaseBean<AdvJson.DataEntity> {

    public static class DataEntity {
        private List<InformationsEntity> informations;

        public List<InformationsEntity> getInformations() {
            return informations;
        }

        public static class InformationsEntity {
            private String id;
            private String head;
            private String title;
            /**
             * Stays 0 when it is never set.
             */
            private int viewNum;
            private String userName;
            /**
             * Held as a long number, unlike the string times used in most other beans here.
             */
            private long createTime;

            public String getId() {
                return id;
            }

            public String getHead() {
                return head;
            }

            public String getTitle() {
                return title;
            }

            public int getViewNum() {
                return viewNum;
            }

            public String getUserName() {
                return userName;
            }

            public long getCreateTime() {
                return createTime;
            }
        }
    }
}
