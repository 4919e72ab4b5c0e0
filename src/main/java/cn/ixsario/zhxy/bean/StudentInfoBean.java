/*
 * A student found by scanning. success is a string compared with "1".
 */
package cn.ixsario.zhxy.bean;

/**
 * 扫码查到的报名学生；success "1" 表示已验证
 */
public class StudentInfoBean extends BaseBean<StudentInfoBean.DataBean> {

    /**
     * Returns the inherited data field unchanged; it is null if no data was filled.
     */
    public DataBean getStudentInfoData() {
        return data;
    }

    public static class DataBean {
        private String success;
        private String studentname;
        private String gender;
        /**
         * gender and birthday are raw strings, and no format is enforced here.
         */
        private String birthday;

        public String getSuccess() {
            return success;
        }

        public String getStudentname() {
            return studentname;
        }

        public String getGender() {
            return gender;
        }

        public String getBirthday() {
            return birthday;
        }
    }
}
