/*
 * Models one page of posts at data.posts. Each post holds author fields, text, a creation time,
 * its praise state, a list of comments and a list of picture URLs. On a post, only praiseNum and
 * isPraise can be set, so a caller can update a like in place after the page is loaded. Comments
 * have setters for every field, so a new one can be built locally.
 */
package cn.ixsario.zhxy.bean;

import java.util.List;

/**
 * 朋友圈一页说说，各带图片、点赞数和评论
 */
public class PersonMsgJson extends BaseBean<PersonMsgJson.DataEntity> {

    public static class DataEntity {
        private List<PostsEntity> posts;

        public List<PostsEntity> getPosts() { return posts; }

        public static class PostsEntity {
            private String id;
            private String userId;
            private String userName;
            private String head;
            private String content;
            private String createTime;
            /**
             * praiseNum counts likes and isPraise is an int flag; both default to 0 until filled.
             */
            private int praiseNum;
            private int isPraise;
            private List<CommentsEntity> comments;
            private List<PicsEntity> pics;

            public String getId() { return id; }

            public String getUserId() { return userId; }

            public String getUserName() { return userName; }

            public String getHead() { return head; }

            public String getContent() { return content; }

            public String getCreateTime() { return createTime; }

            public int getPraiseNum() { return praiseNum; }

            /**
             * Setting these changes only this object; nothing here updates a list view or the
             * server.
             */
            public void setPraiseNum(int praiseNum) { this.praiseNum = praiseNum; }

            public int getIsPraise() { return isPraise; }

            public void setIsPraise(int isPraise) { this.isPraise = isPraise; }

            /**
             * getComments and getPics return the stored lists themselves, so adding a comment to
             * the returned list changes this post. Either list is null until it is filled.
             */
            public List<CommentsEntity> getComments() { return comments; }

            public List<PicsEntity> getPics() { return pics; }

            /** 一条评论；回复时带被回复人 */
            public static class CommentsEntity {
                private String id;
                private String postId;
                private String userId;
                private String userName;
                /**
                 * Both commented fields default to null unless filled or set.
                 */
                private String commentedUserId;
                private String commentedUserName;
                private String content;

                public String getId() { return id; }

                public void setId(String id) { this.id = id; }

                public String getPostId() { return postId; }

                public void setPostId(String postId) { this.postId = postId; }

                public String getUserId() { return userId; }

                public void setUserId(String userId) { this.userId = userId; }

                public String getUserName() { return userName; }

                public void setUserName(String userName) { this.userName = userName; }

                public String getCommentedUserId() { return commentedUserId; }

                public void setCommentedUserId(String commentedUserId) { this.commentedUserId = commentedUserId; }

                public String getCommentedUserName() { return commentedUserName; }

                public void setCommentedUserName(String commentedUserName) { this.commentedUserName = commentedUserName; }

                public String getContent() { return content; }

                public void setContent(String content) { this.content = content; }
            }

            public static class PicsEntity {
                private String url;

                public String getUrl() { return url; }
            }
        }
    }
}
