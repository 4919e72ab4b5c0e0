/*
 * Maps the courses tied to a child's homework: data.course lists id and name pairs.
 */
package cn.ixsario.zhxy.bean;

import java.util.List;

/**
 * 孩子作业涉及的课程：data.course
 */
public class HomeworkClassBean extends BaseBean<HomeworkClassBean.Course> {

    public static class Course {
        private List<CourseEntity> course;

        public List<CourseEntity> getCourse() {
            return course;
        }

        public static class CourseEntity {
            private String id;
            private String name;

            public String getId() {
                return id;
            }

            /**
             * Unlike most beans here, entries have setters, so one can be built or renamed in code
             * rather than only from data.
             */
            public void setId(String id) {
                this.id = id;
            }

            public String getName() {
                return name;
            }

            public void setName(String name) {
                this.name = name;
            }
        }
    }
}
