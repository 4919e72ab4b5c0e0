/*
 * Read-only holder for the notifications on the user's own posts at data.messages. Each entry
 * combines the other user's avatar and name, the comment text, a time, and the post's picture and
 * text, and type tells a comment from a like.
 */
package cn.ixsario.zhxy.bean;

import java.util.List;

/**
 * 我的说说收到的评论（type 1）和赞（type 2）
 */
public class NewMsgInfoJson extends BaseBean<NewMsgInfoJson.DataEntity> {

    public static class DataEntity {
        private List<MessagesEntity> messages;

        public List<MessagesEntity> getMessages() { return messages; }

        public static class MessagesEntity {
            private String commentUserHead;
            private String commentUserName;
            private String commentContent;
            private String time;
            private String postPic;
            private String content;
            private int isDel;
            /**
             * isDel and type are ints that default to 0 when no value is filled in, and 0 is
             * neither of the two type codes.
             */
            private int type;

            public String getCommentUserHead() { return commentUserHead; }

            public String getCommentUserName() { return commentUserName; }

            public String getCommentContent() { return commentContent; }

            public String getTime() { return time; }

            public String getPostPic() { return postPic; }

            public String getContent() { return content; }

            public int getIsDel() { return isDel; }

            public int getType() { return type; }
        }
    }
}
