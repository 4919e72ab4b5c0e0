/*
 * Reply after posting a comment; its data reuses PersonMsgJson's comment entry type, so the
 * returned entries have the same type as a post's comments.
 */
package cn.ixsario.zhxy.bean;

import java.util.List;

/**
 * 发表评论的回执：存下的那条评论
 */
public class CommentJson extends BaseBean<CommentJson.DataEntity> {

    public static class DataEntity {
        private List<PersonMsgJson.DataEntity.PostsEntity.CommentsEntity> comments;

        public List<PersonMsgJson.DataEntity.PostsEntity.CommentsEntity> getComments() { return comments; }
    }
}
