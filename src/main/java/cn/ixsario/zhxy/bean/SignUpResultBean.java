/*
 * Sign-up submission result. enrollid is an int that defaults to 0, so 0 means no new enrollment,
 * and successCode is a string compared with "0".
 */
package cn.ixsario.zhxy.bean;

/**
 * 报名提交结果：enrollid 非 0 为新报名编号；successCode "0" 表示已报过名
 */
public class SignUpResultBean extends BaseBean<SignUpResultBean.DataBean> {

    public static class DataBean {
        private int enrollid;
        private String successCode;
        private String msg;

        public int getEnrollid() {
            return enrollid;
        }

        public String getSuccessCode() {
            return successCode;
        }

        public String getMsg() {
            return msg;
        }
    }
}
