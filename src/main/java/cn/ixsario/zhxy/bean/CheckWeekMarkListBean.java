/*
 * data holds a bare list of strings; any parsing of the labels is left to the caller.
 */
package cn.ixsario.zhxy.bean;

import java.util.List;

/**
 * 领导审核列表：周次或日期
 */
public class CheckWeekMarkListBean extends BaseBean<CheckWeekMarkListBean.DataBean> {

    public static class DataBean {
        private List<String> datalist;

        public List<String> getDatalist() {
            return datalist;
        }
    }
}
