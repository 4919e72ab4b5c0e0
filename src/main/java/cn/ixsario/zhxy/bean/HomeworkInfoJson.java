/*
 * Maps homework detail for the parent view: data.homework holds p1, p2 and p3, the text, end time,
 * course, teacher, time and a list of names. HomeworkEntity is nested in the outer class, not in
 * DataEntity. It shares its simple name with the entity in HonmworkInfoJson but is a different
 * type.
 */
package cn.ixsario.zhxy.bean;

import java.util.List;

/**
 * 家长看的作业详情：data.homework，names 为已阅读的学生
 */
public class HomeworkInfoJson extends BaseBean<HomeworkInfoJson.DataEntity> {

    public static class DataEntity {
        private HomeworkEntity homework;

        public HomeworkEntity getHomework() {
            return homework;
        }
    }

    public static class HomeworkEntity {
        /**
         * Three separate strings, each possibly null.
         */
        private String p1, p2, p3;
        private String content;
        private String endTime;
        private String courseName;
        private String teacherName;
        private String time;
        /**
         * There is no empty default, so callers must handle both null and an empty list.
         */
        private List<String> names;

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

        public String getEndTime() {
            return endTime;
        }

        public String getCourseName() {
            return courseName;
        }

        public String getTeacherName() {
            return teacherName;
        }

        public String getTime() {
            return time;
        }

        public List<String> getNames() {
            return names;
        }
    }
}
