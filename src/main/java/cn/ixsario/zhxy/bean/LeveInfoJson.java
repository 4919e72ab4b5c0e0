/*
 * Maps one student leave record: data.leave holds an int type, start and end times, a day string,
 * the reason and an advice string.
 */
package cn.ixsario.zhxy.bean;

/**
 * 学生请假详情：data.leave，type 1..9 为请假类别
 */
public class LeveInfoJson extends BaseBean<LeveInfoJson.DataEntity> {

    public static class DataEntity {
        private LeaveEntity leave;

        public LeaveEntity getLeave() {
            return leave;
        }
    }

    public static class LeaveEntity {
        /**
         * An int, so a missing type reads as 0, which lies outside 1 to 9 and matches no category.
         */
        private int type;
        private String startTime;
        private String endTime;
        /**
         * Kept as text exactly as received.
         */
        private String day;
        private String reason;
        private String advice;

        public int getType() {
            return type;
        }

        public String getStartTime() {
            return startTime;
        }

        public String getEndTime() {
            return endTime;
        }

        public String getDay() {
            return day;
        }

        public String getReason() {
            return reason;
        }

        public String getAdvice() {
            return advice;
        }
    }
}
