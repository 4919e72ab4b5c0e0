/*
 * Holds one contact's profile as plain strings plus a selection flag, and turns itself into a tree
 * leaf that sits under the group nodes that ContactsTreeBean builds. The profile fields have only
 * getters. The flag can be toggled while contacts are being picked.
 */
package cn.ixsario.zhxy.bean;

/**
 * 通讯录里的一个人；chosed 为选择联系人时的勾选状态
 */
public class ContactsInfoBean {
    private String name;
    private String head;
    private String sex;
    private String signature;
    private String nick;
    private String phone;
    private String age;
    private String departId;
    private String jobTitle;
    private String address;
    private String bcId;
    /**
     * chosed is the only field with a setter and starts false. It is the picker's state, not part
     * of the profile.
     */
    private boolean chosed;

    public String getName() {
        return name;
    }

    public String getHead() {
        return head;
    }

    public String getSex() {
        return sex;
    }

    public String getSignature() {
        return signature;
    }

    public String getNick() {
        return nick;
    }

    public String getPhone() {
        return phone;
    }

    public String getAge() {
        return age;
    }

    public String getDepartId() {
        return departId;
    }

    public String getJobTitle() {
        return jobTitle;
    }

    public String getAddress() {
        return address;
    }

    public String getBcId() {
        return bcId;
    }

    public boolean isChosed() {
        return chosed;
    }

    public void setChosed(boolean chosed) {
        this.chosed = chosed;
    }

    /** 成员结点：第 3 级，叶子 */
    public TreeNode<ContactsInfoBean> toNode() {
        // bcId becomes the node id and name becomes its label. No child list is given, and this
        // bean itself is passed as the node's data, so the picker can reach chosed from the node.
        return new TreeNode<>(bcId, name, 3, null, true, this);
    }
}
