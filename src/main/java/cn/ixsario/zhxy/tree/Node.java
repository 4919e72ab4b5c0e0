package cn.ixsario.zhxy.tree;

import cn.ixsario.zhxy.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 树的一个结点：id/pId 连成树，其余是带注解字段的内容
 */
public class Node {
    int id;
    int pId;
    String name, sex, sin, image, nick, phone, age, depname, jobTitle, address, bcid;
    boolean expand;
    Node parent;
    List<Node> children = new ArrayList<>();

    public int getLevel() {
        return parent == null ? 0 : parent.getLevel() + 1;
    }

    public boolean isLeaf() {
        return children.isEmpty();
    }

    /** 收起/展开的箭头；叶子为 -1 */
    public int getIcon() {
        return isLeaf() ? -1 : expand ? R.drawable.tree_ex : R.drawable.tree_ec;
    }

    /** 祖先都展开时才显示 */
    boolean isVisible() {
        return parent == null || parent.expand && parent.isVisible();
    }

    public String getName() {
        return name;
    }

    public String getSex() {
        return sex;
    }

    public String getSin() {
        return sin;
    }

    public String getImage() {
        return image;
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

    public String getDepname() {
        return depname;
    }

    public String getJobTitle() {
        return jobTitle;
    }

    public String getAddress() {
        return address;
    }

    public String getBcid() {
        return bcid;
    }
}
