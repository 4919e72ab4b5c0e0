/*
 * Holds video comments at data.comments; each comment has a nickname, a datetime and the comment
 * text.
 */
package cn.ixsario.zhxy.bean;

import java.util.List;

/**
 * 视频评论列表：data.comments
 */
public class VideoCommentEntity extends BaseBean<VideoCommentEntity.DataBean> {

    public static class DataBean {
        private List<CommentsBean> comments;

        public List<CommentsBean> getComments() {
            return comments;
        }

        public static class CommentsBean {
            /**
             * All three are strings, and datetime is not parsed here.
             */
            private String nick, datetime, comment;

            public String getNick() {
                return nick;
            }

            public String getDatetime() {
                return datetime;
            }

            public String getComment() {
                return comment;
            }
        }
    }
}
