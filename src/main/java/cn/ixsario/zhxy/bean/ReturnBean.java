package cn.ixsario.zhxy.bean;

/**
 * 提交、删除的回复：data.result 为 "1" 表示成功
 */
public class ReturnBean {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private String result;

        public String getResult() {
            return result;
        }
    }
}
