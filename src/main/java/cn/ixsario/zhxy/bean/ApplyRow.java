package cn.ixsario.zhxy.bean;

import cn.ixsario.zhxy.interfaces.BaseApprovalBeanInterface;

/**
 * A row of the applicant's own list: the status code ("0" sent, "1" passed, "2" rejected) gives the label and colour.
 */
abstract class ApplyRow implements BaseApprovalBeanInterface {
    /**
     * This is package-private, so every subclass must be in this package. It may return null.
     */
    abstract String code();

    @Override
    public String getAgree() {
        // Any code other than "1" or "2", including "0" and null, keeps the 已发送 label.
        String res = "已发送";
        // The literal goes first, so a null code just fails the check.
        if ("1".equals(code())) {
            res = "已通过";
        } else if ("2".equals(code())) {
            res = "未通过";
        }
        return res;
    }

    @Override
    public int getColor() {
        // Colour 2 goes with 已发送, 1 with 已通过 and 0 with 未通过.
        int color = 2;
        if ("1".equals(code())) {
            color = 1;
        } else if ("2".equals(code())) {
            color = 0;
        }
        return color;
    }

    @Override
    public String getAgreeCode() {
        return code();
    }

    @Override
    public String getIcon() {
        // These rows carry no icon.
        return null;
    }
}
