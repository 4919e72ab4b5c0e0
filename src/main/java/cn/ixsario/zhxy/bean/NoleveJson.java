/*
 * Holds a list of student leave requests at data.leaves, each with an id, the student's name, a
 * time string and an approval state.
 */
package cn.ixsario.zhxy.bean;

import java.util.List;

/**
 * 学生请假列表：data.leaves，isAgree 0 未批阅 1 同意 2 不同意
 */
public class NoleveJson extends BaseBean<NoleveJson.DataEntity> {

    public static class DataEntity {
        private List<LeavesEntity> leaves;

        public List<LeavesEntity> getLeaves() {
            return leaves;
        }

        public static class LeavesEntity {
            private String id;
            private String studentName;
            private String time;
            /**
             * The default of 0 is the unreviewed state, so an entry with no value here counts as
             * not yet handled.
             */
            private int isAgree;

            public String getId() {
                return id;
            }

            public String getStudentName() {
                return studentName;
            }

            public String getTime() {
                return time;
            }

            public int getIsAgree() {
                return isAgree;
            }
        }
    }
}
