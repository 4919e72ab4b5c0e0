/*
 * Holds review details at data.datalist; each entry gives a teacher, a name and content, all as
 * plain strings.
 */
package cn.ixsario.zhxy.bean;

import java.util.List;

/**
 * 复核详情列表：教师或班级、内容
 */
public class ReviewDetailsBean extends BaseBean<ReviewDetailsBean.DataBean> {

    public static class DataBean {
        private List<DetailBean> datalist;

        public List<DetailBean> getDatalist() {
            return datalist;
        }

        public static class DetailBean {
            /**
             * All three fields stay null until filled, and no defaults are set here, so a caller
             * should not assume both teacher and name are present.
             */
            private String teacher;
            private String name;
            private String content;

            public String getTeacher() {
                return teacher;
            }

            public String getName() {
                return name;
            }

            public String getContent() {
                return content;
            }
        }
    }
}
