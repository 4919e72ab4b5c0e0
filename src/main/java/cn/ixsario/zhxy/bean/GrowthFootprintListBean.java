/*
 * Models the growth footprint list response: a numeric result and a message wrap a data object
 * holding a page count and a list of entries. Each entry carries an id, a title, content, several
 * separately stored date and time pieces, and a list of picture strings. Every level is plain
 * getters and setters over private fields. Nothing here parses, validates or derives values.
 */
package cn.ixsario.zhxy.bean;

import java.io.Serializable;
import java.util.List;

public class GrowthFootprintListBean {
    /**
     * result : 1
     * msg : 成功加载成长足迹
     * data : {"growthList":[{"growthId":"68fd4cc209794f12b55f2d0571ce59e7","growthTitle":"快乐缤纷","growthContent":"快乐是我们成长的主旋律，学习的美好岁月，要用好奇和快乐的眼光去看待","growthDate":"2016年8月15日星期一","growHourAndMinute":"19:46","growthDay":"18","growYearAndMonth":"2016年06月"},{"growthId":"60f7271eb15c4dd58fe831798e24b1fa","growthTitle":"心理健康","growthContent":"每个孩子都渴望成长，但是成长的道路并不是如人们想象的那样，也不是学校有学校的精彩，社会有社会的\u201c残酷\u201d。而是遇到的每一件事情都是对自己的磨练，都是为你以后的人生路铺路、搭桥ling、架梯子。心理健康除了智力要正常，情绪也要健康的，不能过度的忧郁，烦躁，恐惧或愤怒。","growthDate":"2016年8月15日星期一","growHourAndMinute":"19:45","growthDay":"15","growYearAndMonth":"2016年06月"},{"growthId":"6b9814ce4b4b4527bf20dacbed090cda","growthTitle":"开心加分","growthContent":"作为一个胖子是什么滋味大家都一样，好像整个世界都在和他捣蛋，吃口正经的东西都没法吃","growthDate":"2016年8月15日星期一","growHourAndMinute":"19:43","growthDay":"13","growYearAndMonth":"2016年06月"}],"totalPage":"1"}
     */

    private int result;
    private String msg;
    /**
     * Stays null until set, so callers must check it, and then getGrowthList, before walking
     * entries.
     */
    private GrowthFootprintDataBean data;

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

    public GrowthFootprintDataBean getData() {
        return data;
    }

    public void setData(GrowthFootprintDataBean data) {
        this.data = data;
    }

    /**
     * Static nested class, so it can be created without an outer instance.
     */
    public static class GrowthFootprintDataBean {
        /**
         * growthList : [{"growthId":"68fd4cc209794f12b55f2d0571ce59e7","growthTitle":"快乐缤纷","growthContent":"快乐是我们成长的主旋律，学习的美好岁月，要用好奇和快乐的眼光去看待","growthDate":"2016年8月15日星期一","growHourAndMinute":"19:46","growthDay":"18","growYearAndMonth":"2016年06月"},{"growthId":"60f7271eb15c4dd58fe831798e24b1fa","growthTitle":"心理健康","growthContent":"每个孩子都渴望成长，但是成长的道路并不是如人们想象的那样，也不是学校有学校的精彩，社会有社会的\u201c残酷\u201d。而是遇到的每一件事情都是对自己的磨练，都是为你以后的人生路铺路、搭桥ling、架梯子。心理健康除了智力要正常，情绪也要健康的，不能过度的忧郁，烦躁，恐惧或愤怒。","growthDate":"2016年8月15日星期一","growHourAndMinute":"19:45","growthDay":"15","growYearAndMonth":"2016年06月"},{"growthId":"6b9814ce4b4b4527bf20dacbed090cda","growthTitle":"开心加分","growthContent":"作为一个胖子是什么滋味大家都一样，好像整个世界都在和他捣蛋，吃口正经的东西都没法吃","growthDate":"2016年8月15日星期一","growHourAndMinute":"19:43","growthDay":"13","growYearAndMonth":"2016年06月"}]
         * totalPage : 1
         */

        private String totalPage;
        /**
         * The list reference is stored as passed, so later changes to that list show through here.
         */
        private List<GrowthFootprintBean> growthList;

        /**
         * Kept as a String although the sample holds a number. Paging code must parse it and
         * decide how to treat null or non-numeric text.
         */
        public String getTotalPage() {
            return totalPage;
        }

        public void setTotalPage(String totalPage) {
            this.totalPage = totalPage;
        }

        public List<GrowthFootprintBean> getGrowthList() {
            return growthList;
        }

        public void setGrowthList(List<GrowthFootprintBean> growthList) {
            this.growthList = growthList;
        }

        /**
         * Serializable lets an entry travel through Java serialization. That only succeeds when
         * the list in picList is itself serializable, as ArrayList is.
         */
        public static class GrowthFootprintBean implements Serializable{
            /**
             * growthId : 68fd4cc209794f12b55f2d0571ce59e7
             * growthTitle : 快乐缤纷
             * growthContent : 快乐是我们成长的主旋律，学习的美好岁月，要用好奇和快乐的眼光去看待
             * growthDate : 2016年8月15日星期一
             * growHourAndMinute : 19:46
             * growthDay : 18
             * growYearAndMonth : 2016年06月
             * picList : 图片地址列表
             */

            private String growthId;
            private String growthTitle;
            private String growthContent;
            /**
             * growthDate, growHourAndMinute, growthDay and growYearAndMonth are independent
             * strings with no link enforced. In the sample, an entry's day and year-month pieces
             * differ from its full date, so display code should read the piece it shows rather
             * than derive one from another.
             */
            private String growthDate;
            /**
             * The prefix here and in growYearAndMonth is grow, not growth. Field names match the
             * sample keys one for one, so renaming a field breaks that match.
             */
            private String growHourAndMinute;
            private String growthDay;
            private String growYearAndMonth;
            /**
             * Named in the field notes but absent from the sample entries, so it stays null unless
             * set.
             */
            private List<String> picList;

            public String getGrowYearAndMonth() {
                return growYearAndMonth;
            }

            public void setGrowYearAndMonth(String growYearAndMonth) {
                this.growYearAndMonth = growYearAndMonth;
            }

            public String getGrowthDay() {
                return growthDay;
            }

            public void setGrowthDay(String growthDay) {
                this.growthDay = growthDay;
            }

            public String getGrowHourAndMinute() {
                return growHourAndMinute;
            }

            public void setGrowHourAndMinute(String growHourAndMinute) {
                this.growHourAndMinute = growHourAndMinute;
            }

            public String getGrowthDate() {
                return growthDate;
            }

            public void setGrowthDate(String growthDate) {
                this.growthDate = growthDate;
            }

            public String getGrowthId() {
                return growthId;
            }

            public void setGrowthId(String growthId) {
                this.growthId = growthId;
            }

            public String getGrowthContent() {
                return growthContent;
            }

            public void setGrowthContent(String growthContent) {
                this.growthContent = growthContent;
            }

            public String getGrowthTitle() {
                return growthTitle;
            }

            public void setGrowthTitle(String growthTitle) {
                this.growthTitle = growthTitle;
            }

            public List<String> getPicList() {
                return picList;
            }

            public void setPicList(List<String> picList) {
                this.picList = picList;
            }
        }
    }
}
