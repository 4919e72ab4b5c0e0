/*
 * Maps the user's saved articles, each with a title, author name, head and a long creation time.
 */
package cn.ixsario.zhxy.bean;

import java.util.List;

/**
 * 我的收藏
 */
public class MyCollectJson extends BaseBean<MyCollectJson.DataEntity> {

    public static class DataEntity {
        private List<InformationsEntity> informations;

        public List<InformationsEntity> getInformations() { return informations; }

        public static class InformationsEntity {
            private String title;
            private String userName;
            private String head;
            /**
             * A long, so a missing value reads as 0 rather than null.
             */
            private long createTime;

            public String getTitle() { return title; }

            public String getUserName() { return userName; }

            public String getHead() { return head; }

            public long getCreateTime() { return createTime; }
        }
    }
}
