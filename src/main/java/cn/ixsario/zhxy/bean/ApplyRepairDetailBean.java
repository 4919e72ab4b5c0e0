/*
 * Repair request detail whose data carries place, style and content text, a text state code,
 * picture paths and approvers. Unlike the goods and print details, the state here is a string, so
 * compare it with equals, not ==.
 */
package cn.ixsario.zhxy.bean;

import java.util.List;

/**
 * 报修详情（申请人与审批人看到的都是它）
 */
public class ApplyRepairDetailBean extends BaseBean<ApplyRepairDetailBean.DataBean> {

    public static class DataBean {
        private String campusName, depName, repairStyle, repairContent;
        /** "0" 审批中, "1" 已通过, "2" 未通过 */
        private String repairState;
        /** 图片的相对路径 */
        private List<String> pic;
        /** 审批人，按审批顺序 */
        private List<ApproverListBean> applicantList;

        public String getCampusName() {
            return campusName;
        }

        public String getDepName() {
            return depName;
        }

        public String getRepairStyle() {
            return repairStyle;
        }

        public String getRepairContent() {
            return repairContent;
        }

        public String getRepairState() {
            return repairState;
        }

        /**
         * An unset list stays null, so check it before looping.
         */
        public List<String> getPic() {
            return pic;
        }

        public List<ApproverListBean> getApplicantList() {
            return applicantList;
        }
    }
}
