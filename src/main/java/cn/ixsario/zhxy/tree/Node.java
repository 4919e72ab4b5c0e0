/*
 * One row of the tree shown by TreeListViewAdapter, which fills id, pId and the text fields from
 * annotated data fields and links parents and children. Depth, leaf state, arrow icon and
 * visibility are not stored. They are worked out on each call by walking the parent chain or
 * checking the children list, so they follow the current links and expand flags.
 */
package cn.ixsario.zhxy.tree;

import cn.ixsario.zhxy.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 树的一个结点：id/pId 连成树，其余是带注解字段的内容
 */
public class Node {
    private int id;
    private int pId;
    private String name;
    private String sex;
    private String sin;
    private String image;
    private String nick;
    private String phone;
    private String age;
    private String depname;
    private String jobTitle;
    private String address;
    private String bcid;
    /**
     * Whether this node's children are shown; the adapter sets it from the default level and flips
     * it on click.
     */
    private boolean expand;
    private Node parent;
    /**
     * The live list: getChildren returns it itself, and the adapter adds children to it directly.
     */
    private List<Node> children = new ArrayList<>();

    /**
     * Counts parent links up to a root: a root is 0, its child 1, a grandchild 2.
     */
    public int getLevel() {
        if (parent == null) {
            return 0;
        }
        return parent.getLevel() + 1;
    }

    public boolean isLeaf() {
        return children.isEmpty();
    }

    /** 收起/展开的箭头；叶子为 -1 */
    public int getIcon() {
        // Leaves return -1 rather than a resource id, so callers must check before using the value
        // as a drawable.
        if (isLeaf()) {
            return -1;
        }
        if (expand) {
            return R.drawable.tree_ex;
        }
        return R.drawable.tree_ec;
    }

    /** 祖先都展开时才显示 */
    boolean isVisible() {
        if (parent == null) {
            return true;
        }
        // Every ancestor must be expanded: in A > B > C with A open and B closed, C is hidden even
        // though A is open.
        return parent.isExpand() && parent.isVisible();
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getpId() {
        return pId;
    }

    public void setpId(int pId) {
        this.pId = pId;
    }

    public boolean isExpand() {
        return expand;
    }

    public void setExpand(boolean expand) {
        this.expand = expand;
    }

    public Node getParent() {
        return parent;
    }

    public void setParent(Node parent) {
        this.parent = parent;
    }

    public List<Node> getChildren() {
        return children;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getSex() {
        return sex;
    }

    public void setSex(String sex) {
        this.sex = sex;
    }

    public String getSin() {
        return sin;
    }

    public void setSin(String sin) {
        this.sin = sin;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public String getNick() {
        return nick;
    }

    public void setNick(String nick) {
        this.nick = nick;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getAge() {
        return age;
    }

    public void setAge(String age) {
        this.age = age;
    }

    public String getDepname() {
        return depname;
    }

    public void setDepname(String depname) {
        this.depname = depname;
    }

    public String getJobTitle() {
        return jobTitle;
    }

    public void setJobTitle(String jobTitle) {
        this.jobTitle = jobTitle;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getBcid() {
        return bcid;
    }

    public void setBcid(String bcid) {
        this.bcid = bcid;
    }
}
