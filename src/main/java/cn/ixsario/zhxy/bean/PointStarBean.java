/*
 * Models a star-score response: a result and a message wrap a data object whose datalist holds
 * StarBean entries. Each entry has class and grade names, a message id, a status, and the score
 * strings sumscore, jia and jian. Everything is stored as text through plain getters and setters.
 * Nothing here parses, totals or checks the scores.
 */
package cn.ixsario.zhxy.bean;

import java.util.List;

public class PointStarBean {
    /**
     * result : 1
     * msg : 特约操行表现成功
     * data : {"datalist":[{"classname":"二班","gradename":"高一","sumscore":"3","status":"3","jian":"","messageid":"8f1a9a4b7509472f9c46b3f6cf3b1897","jia":"3"}]}
     */

    private int result;
    private String msg;
    /**
     * Stays null until set, so callers check it before calling getDatalist.
     */
    private DataBean data;

    public int getResult() {
        return result;
    }

    public void setResult(int result) {
        this.result = result;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public static class DataBean {
        private List<StarBean> datalist;

        public List<StarBean> getDatalist() {
            return datalist;
        }

        public void setDatalist(List<StarBean> datalist) {
            this.datalist = datalist;
        }

        /**
         * Field names match the keys of the sample entry above, one for one.
         */
        public static class StarBean {
            /**
             * classname : 二班
             * gradename : 高一
             * sumscore : 3
             * status : 3
             * jian :
             * messageid : 8f1a9a4b7509472f9c46b3f6cf3b1897
             * jia : 3
             */

            private String classname;
            private String gradename;
            /**
             * sumscore, jia and jian are strings, and nothing here ties sumscore to the other two.
             * Any arithmetic is left to callers, who must parse them first.
             */
            private String sumscore;
            /**
             * Kept as text, with no set of allowed values enforced here.
             */
            private String status;
            /**
             * Empty in the sample entry, so parsing code must allow a blank value as well as null.
             */
            private String jian;
            private String messageid;
            private String jia;

            public String getSumscore() {
                return sumscore;
            }

            public void setSumscore(String sumscore) {
                this.sumscore = sumscore;
            }

            public String getStatus() {
                return status;
            }

            public void setStatus(String status) {
                this.status = status;
            }

            public String getJian() {
                return jian;
            }

            public void setJian(String jian) {
                this.jian = jian;
            }

            public String getClassname() {
                return classname;
            }

            public void setClassname(String classname) {
                this.classname = classname;
            }

            public String getMessageid() {
                return messageid;
            }

            public void setMessageid(String messageid) {
                this.messageid = messageid;
            }

            public String getJia() {
                return jia;
            }

            public void setJia(String jia) {
                this.jia = jia;
            }

            public String getGradename() {
                return gradename;
            }

            public void setGradename(String gradename) {
                this.gradename = gradename;
            }
        }
    }
}
