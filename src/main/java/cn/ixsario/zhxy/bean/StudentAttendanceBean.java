/*
 * Here data is a list of attendance rows directly, not an object that wraps one. Each row holds a
 * student name, arrival and departure times, and a status.
 */
package cn.ixsario.zhxy.bean;

import java.util.List;

/**
 * 班级学生考勤：到校、离校时间，status "0" 为未到校
 */
public class StudentAttendanceBean extends BaseBean<List<StudentAttendanceBean.AttendanceBean>> {

    public static class AttendanceBean {
        /**
         * All four fields are strings, so status "0" is matched as text.
         */
        private String studentName, inTime, outTime, status;

        public String getStudentName() {
            return studentName;
        }

        public String getInTime() {
            return inTime;
        }

        public String getOutTime() {
            return outTime;
        }

        public String getStatus() {
            return status;
        }
    }
}
