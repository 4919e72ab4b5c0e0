/*
 * Maps the score-adjustment history: data wraps datalist, and each record carries a message id,
 * class name, play date, animal name, purl and a check type. All of these are strings exposed
 * read-only.
 */
package cn.ixsario.zhxy.bean;

import java.util.List;

/**
 * 加减分历史列表
 */
public class DayMarkHistoryBean extends BaseBean<DayMarkHistoryBean.DataBean> {

    public static class DataBean {
        /**
         * There is no empty default, so a response without datalist reads as null rather than an
         * empty list.
         */
        private List<ClassHistoryBean> datalist;

        public List<ClassHistoryBean> getDatalist() {
            return datalist;
        }

        public static class ClassHistoryBean {
            private String messageid;
            private String classname;
            private String playdate;
            private String animalName;
            private String purl;
            /**
             * Kept as the raw string. Interpreting it is left to callers.
             */
            private String checkType;

            public String getMessageid() {
                return messageid;
            }

            public String getClassname() {
                return classname;
            }

            public String getPlaydate() {
                return playdate;
            }

            public String getAnimalName() {
                return animalName;
            }

            public String getPurl() {
                return purl;
            }

            public String getCheckType() {
                return checkType;
            }
        }
    }
}
