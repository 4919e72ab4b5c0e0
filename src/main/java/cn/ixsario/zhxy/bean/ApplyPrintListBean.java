/*
 * The user's print requests. Each PrintBean supplies its id, class name, date and int status to
 * ApplyRow, which maps the status to the label and colour shown, and reports the fixed type 8.
 */
package cn.ixsario.zhxy.bean;

import java.util.List;

/**
 * 我的打印申请列表
 */
public class ApplyPrintListBean extends BaseBean<ApplyPrintListBean.DataBean> {

    public static class DataBean {
        private List<PrintBean> datalist;

        public List<PrintBean> getDatalist() {
            return datalist;
        }
    }

    public static class PrintBean extends ApplyRow {
        private String applyId, className, applyDate;
        private int status;

        String code() {
            // For example, status 2 becomes "2", which ApplyRow shows as rejected with colour 0.
            return String.valueOf(status);
        }

        public String getId() {
            return applyId;
        }

        public String getName() {
            return className;
        }

        public String getTime() {
            return applyDate;
        }

        public int getType() {
            return 8;
        }
    }
}
