/*
 * Reply to a comment post; data holds only a message string, separate from the wrapper's own msg.
 */
package cn.ixsario.zhxy.bean;

/**
 * 发表评论的返回：data.strmsg 为提示
 */
public class CommentReturnBean extends BaseBean<CommentReturnBean.DataBean> {

    public static class DataBean {
        private String strmsg;

        public String getStrmsg() {
            return strmsg;
        }
    }
}
