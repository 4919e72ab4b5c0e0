/*
 * Comment list for an article: each CommentBean holds the commenter's head, name, text and time,
 * all as plain strings.
 */
package cn.ixsario.zhxy.bean;

import java.util.List;

/**
 * 文章评论列表：data.list
 */
public class CommentListBean extends BaseBean<CommentListBean.DataBean> {

    public static class DataBean {
        private List<CommentBean> list;

        public List<CommentBean> getList() {
            return list;
        }

        public static class CommentBean {
            private String head;
            private String talkname;
            private String talk;
            /**
             * Kept as text, so sorting by it compares strings, not instants.
             */
            private String time;

            public String getHead() {
                return head;
            }

            public String getTalkname() {
                return talkname;
            }

            public String getTalk() {
                return talk;
            }

            public String getTime() {
                return time;
            }
        }
    }
}
