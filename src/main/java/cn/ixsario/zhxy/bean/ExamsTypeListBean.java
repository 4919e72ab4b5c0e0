/*
 * Reply model for exam filter options: an int result, a message and four lists of the same item
 * type, each item holding a name, an id and a selection flag. Because the flag lives on each item,
 * selection state is changed by mutating items in place inside these lists.
 */
package cn.ixsario.zhxy.bean;

import java.util.List;

public class ExamsTypeListBean {

    private int result;
    private String msg;
    /**
     * data is null until set, so reading any of the four lists needs a check on it first.
     */
    private ExamsTypeList data;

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

    public ExamsTypeList getData() {
        return data;
    }

    public void setData(ExamsTypeList data) {
        this.data = data;
    }

    public static class ExamsTypeList {
        /**
         * The four lists are independent: selecting an item in one does not affect the others, and
         * any list may be null until set.
         */
        private List<ExamsTypeBean> grade;
        private List<ExamsTypeBean> semester;
        private List<ExamsTypeBean> subType;
        private List<ExamsTypeBean> textbook;

        public List<ExamsTypeBean> getTextbook() {
            return textbook;
        }

        public void setTextbook(List<ExamsTypeBean> textbook) {
            this.textbook = textbook;
        }

        public List<ExamsTypeBean> getSubType() {
            return subType;
        }

        public void setSubType(List<ExamsTypeBean> subType) {
            this.subType = subType;
        }

        public List<ExamsTypeBean> getGrade() {
            return grade;
        }

        public void setGrade(List<ExamsTypeBean> grade) {
            this.grade = grade;
        }

        public List<ExamsTypeBean> getSemester() {
            return semester;
        }

        public void setSemester(List<ExamsTypeBean> semester) {
            this.semester = semester;
        }

        public static class ExamsTypeBean {

            private String styleName;
            private String styleId;
            /**
             * Defaults to false; because the accessors are isSelect and setSelect, bean-style
             * property tools see it as select.
             */
            private boolean isSelect;

            public String getStyleName() {
                return styleName;
            }

            public void setStyleName(String styleName) {
                this.styleName = styleName;
            }

            public String getStyleId() {
                return styleId;
            }

            public void setStyleId(String styleId) {
                this.styleId = styleId;
            }

            /**
             * Returns the flag on this item; setSelect changes the same object the list holds.
             */
            public boolean isSelect() {
                return isSelect;
            }

            public void setSelect(boolean select) {
                isSelect = select;
            }
        }
    }
}
