/*
 * Score options arrive as a plain string array at data.datalist, kept in the order received.
 */
package cn.ixsario.zhxy.bean;

/**
 * 可选分值列表
 */
public class WeekScoresBean extends BaseBean<WeekScoresBean.DataBean> {

    public static class DataBean {
        private String[] datalist;

        public String[] getDatalist() {
            return datalist;
        }
    }
}
