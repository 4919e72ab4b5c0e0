/*
 * One approver entry in a detail's approver list, with read access only; isAgree is text, so
 * compare codes with equals.
 */
package cn.ixsario.zhxy.bean;

/**
 * 一位审批人及其意见；isAgree 0 未审批，1 同意，2 不同意
 */
public class ApproverListBean {
    private String name;
    private String head;
    private String isAgree;
    private String advice;

    public String getName() {
        return name;
    }

    public String getHead() {
        return head;
    }

    public String getIsAgree() {
        return isAgree;
    }

    public String getAdvice() {
        return advice;
    }
}
