/*
 * Maps the teacher-side homework detail. It has the same wrapper layout as HomeworkInfoJson, but
 * carries start and end times and an unread count in place of the teacher, time and names fields.
 */
package cn.ixsario.zhxy.bean;

/**
 * 老师看的作业详情：data.homework，未读人数为字符串
 */
public class HonmworkInfoJson extends BaseBean<HonmworkInfoJson.DataEntity> {

    public static class DataEntity {
        private HomeworkEntity homework;

        public HomeworkEntity getHomework() {
            return homework;
        }
    }

    public static class HomeworkEntity {
        private String p1, p2, p3;
        private String content;
        private String startTime;
        private String endTime;
        private String courseName;
        /**
         * A string, so callers parse it. Integer.parseInt("3") gives 3, while null or non-numeric
         * text throws.
         */
        private String unReadNum;

        public String getP1() {
            return p1;
        }

        public String getP2() {
            return p2;
        }

        public String getP3() {
            return p3;
        }

        public String getContent() {
            return content;
        }

        public String getStartTime() {
            return startTime;
        }

        public String getEndTime() {
            return endTime;
        }

        public String getCourseName() {
            return courseName;
        }

        public String getUnReadNum() {
            return unReadNum;
        }
    }
}
