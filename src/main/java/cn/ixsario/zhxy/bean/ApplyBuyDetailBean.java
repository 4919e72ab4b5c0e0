/*
 * Detail of one purchase request: campus, department, purchase type, content and state as text, a
 * list of picture strings, and the approvers as ApproverListBean entries, each with its own name,
 * head, agreement code and advice.
 */
package cn.ixsario.zhxy.bean;

import java.util.List;

/**
 * 一条申购申请的详情，含照片与审批人
 */
public class ApplyBuyDetailBean extends BaseBean<ApplyBuyDetailBean.DataBean> {

    public static class DataBean {
        private String campusName;
        private String depName;
        private String purchaseType;
        private String purchaseContent;
        private String purchaseState;
        /**
         * An unset list is null, not empty, so callers check it before looping.
         */
        private List<String> pic;
        private List<ApproverListBean> applicantList;

        public String getCampusName() {
            return campusName;
        }

        public String getDepName() {
            return depName;
        }

        public String getPurchaseType() {
            return purchaseType;
        }

        public String getPurchaseContent() {
            return purchaseContent;
        }

        public String getPurchaseState() {
            return purchaseState;
        }

        public List<String> getPic() {
            return pic;
        }

        public List<ApproverListBean> getApplicantList() {
            return applicantList;
        }
    }
}
