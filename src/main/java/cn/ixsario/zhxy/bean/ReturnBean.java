/*
 * Result of a submit call. data.result and data.msg are both strings, so success is tested by
 * comparing result with "1".
 */
package cn.ixsario.zhxy.bean;

/**
 * 提交类接口的返回：data.result "1" 为成功，data.msg 为提示
 */
public class ReturnBean extends BaseBean<ReturnBean.DataBean> {

    public static class DataBean {
        private String result;
        private String msg;

        public String getResult() {
            return result;
        }

        public String getMsg() {
            return msg;
        }
    }
}
