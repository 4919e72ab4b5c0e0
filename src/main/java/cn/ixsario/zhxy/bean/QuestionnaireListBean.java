/*
 * Holds the questionnaire list at data.resultList; each entry has a title, a date and the url of
 * the page where it is answered.
 */
package cn.ixsario.zhxy.bean;

import java.util.List;

/**
 * 调查问卷列表：data.resultList，url 为答卷页面
 */
public class QuestionnaireListBean extends BaseBean<QuestionnaireListBean.DataBean> {

    public static class DataBean {
        private List<QuestionnaireBean> resultList;

        public List<QuestionnaireBean> getResultList() {
            return resultList;
        }

        public static class QuestionnaireBean {
            private String title;
            /**
             * The date is kept as the string given and is never parsed here.
             */
            private String date;
            private String url;

            public String getTitle() {
                return title;
            }

            public String getDate() {
                return date;
            }

            public String getUrl() {
                return url;
            }
        }
    }
}
