/*
 * Represents one node of a tree that carries a payload of type T, a name, a level and expand
 * flags. setChildes keeps parent links in step with child lists by pointing each child back at the
 * node that receives the list. Ids come from a counter shared by every TreeNode. clone builds a
 * deep copy of the subtree that reuses the same ids and payload references.
 */
package cn.ixsario.zhxy.bean;

import java.util.ArrayList;
import java.util.List;

public class TreeNode<T> {
    /**
     * Shared by all instances whatever T is and never reset, so ids keep growing for the life of
     * the class.
     */
    private static int count;
    private final String id;
    private String hid;
    private String name;
    private int level;
    private boolean canExpand = false;
    private boolean isExpand = false;
    private List<TreeNode<T>> childes;
    private TreeNode<T> parent;
    private boolean isLastChild;
    private T details;

    public TreeNode(String hid, String name, int level, List<TreeNode<T>> childes, boolean isLastChild, T details) {
        // Each node takes the next number, so nodes built in one loop never share an id.
        id = "" + (++count);
        this.hid = hid;
        this.name = name;
        this.level = level;
        // Every node built through this constructor starts expandable and collapsed, even when
        // childes is empty or null.
        canExpand = true;
        isExpand = false;
        setChildes(childes);
        this.isLastChild = isLastChild;
        this.details = details;
    }

    /**
     * Used by clone so a copy keeps the source's id. childes is still null when setChildes runs
     * here, so clone attaches the copied children afterwards.
     */
    private TreeNode(String id, String hid, String name, int level, boolean canExpand, boolean isExpand, boolean isLastChild, T details) {
        this.id = id;
        this.hid = hid;
        this.name = name;
        this.level = level;
        this.canExpand = canExpand;
        this.isExpand = isExpand;
        setChildes(this.childes);
        this.isLastChild = isLastChild;
        this.details = details;
    }

    public String getId() {
        return id;
    }

    public String getHid() {
        return hid;
    }

    public void setHid(String hid) {
        this.hid = hid;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getLevel() {
        return level;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    public boolean isCanExpand() {
        return canExpand;
    }

    public void setCanExpand(boolean canExpand) {
        this.canExpand = canExpand;
    }

    public boolean isExpand() {
        return isExpand;
    }

    public void setExpand(boolean expand) {
        this.isExpand = expand;
    }

    public List<TreeNode<T>> getChildes() {
        return childes;
    }

    /**
     * Sets each child's parent before storing the list. The list reference itself is stored, so
     * children added to it later get no parent link. A null list simply clears childes.
     */
    public void setChildes(List<TreeNode<T>> childes) {
        if (childes != null) {
            for (TreeNode<T> childe : childes) {
                childe.setParent(this);
            }
        }
        this.childes = childes;

    }

    public TreeNode<T> getParent() {
        return parent;
    }

    public void setParent(TreeNode parent) {
        this.parent = parent;
    }

    public boolean isLastChild() {
        return isLastChild;
    }

    public void setLastChild(boolean lastChild) {
        isLastChild = lastChild;
    }

    public T getDetails() {
        return details;
    }

    public void setDetails(T details) {
        this.details = details;
    }

    @Override
    public TreeNode<T> clone() {
        final TreeNode<T> node = new TreeNode<>(id, hid, name, level, canExpand, isExpand, isLastChild, details);
        // An empty child list is not copied, so the copy's childes is null rather than empty.
        // details is shared by reference, and a copy's parent is set only when an enclosing clone
        // attaches it.
        if (childes != null && childes.size() > 0) {
            List<TreeNode<T>> childs = new ArrayList<>();
            for (TreeNode<T> child : childes) {
                childs.add(child.clone());
            }
            node.setChildes(childs);
        }
        return node;
    }

}
