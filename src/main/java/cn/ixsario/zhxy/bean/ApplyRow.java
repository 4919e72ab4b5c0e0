package cn.ixsario.zhxy.bean;

import cn.ixsario.zhxy.interfaces.BaseApprovalBeanInterface;

/**
 * A row of the applicant's own list: the status code ("0" sent, "1" passed, "2" rejected) gives the label and colour.
 */
abstract class ApplyRow implements BaseApprovalBeanInterface {
    abstract String code();

    @Override
    public String getAgree() {
        return "1".equals(code()) ? "已通过" : "2".equals(code()) ? "未通过" : "已发送";
    }

    @Override
    public int getColor() {
        return "1".equals(code()) ? 1 : "2".equals(code()) ? 0 : 2;
    }

    @Override
    public String getAgreeCode() {
        return code();
    }

    @Override
    public String getIcon() {
        return null;
    }
}
