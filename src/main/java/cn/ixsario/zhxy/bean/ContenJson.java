/*
 * Maps one page of comments on an article: a data object wraps the list, and each entry carries
 * author name and head, text, creation time and like state. The like flag and the like count are
 * the only mutable fields, so one row can be updated in place after a like is toggled.
 */
package cn.ixsario.zhxy.bean;

import java.util.List;

/**
 * 一条资讯的一页评论；isPraise 是当前用户是否赞过
 */
public class ContenJson extends BaseBean<ContenJson.DataEntity> {

    public static class DataEntity {
        private List<CommentsEntity> comments;

        public List<CommentsEntity> getComments() {
            return comments;
        }

        public static class CommentsEntity {
            private String id;
            /**
             * An int flag rather than a boolean. The getter returns it as received.
             */
            private int isPraise;
            private int praiseNum;
            private String userHead;
            private String userName;
            private long createTime;
            private String content;

            public String getId() {
                return id;
            }

            public int getIsPraise() {
                return isPraise;
            }

            /**
             * Changing isPraise does not touch praiseNum. Callers change both, for example flag 1
             * and count 4 becomes flag 0 and count 3.
             */
            public void setIsPraise(int isPraise) {
                this.isPraise = isPraise;
            }

            public int getPraiseNum() {
                return praiseNum;
            }

            /**
             * A plain setter, so no lower bound is enforced. Decrementing from 0 gives -1.
             */
            public void setPraiseNum(int praiseNum) {
                this.praiseNum = praiseNum;
            }

            public String getUserHead() {
                return userHead;
            }

            public String getUserName() {
                return userName;
            }

            public long getCreateTime() {
                return createTime;
            }

            public String getContent() {
                return content;
            }
        }
    }
}
