/*
 * Turns the directory response, a list of categories that each hold groups, into a tree of
 * TreeNode objects under a root with an empty id. Groups become level-2 nodes with no children
 * here.
 */
package cn.ixsario.zhxy.bean;

import java.util.ArrayList;
import java.util.List;

/**
 * 通讯录目录：分类（type）下的班级或部门（id）
 */
public class ContactsTreeBean extends BaseBean<List<ContactsTreeBean.TypeBean>> {

    public static class TypeBean {
        private String type;
        private String name;
        private List<GroupBean> list;
    }

    public static class GroupBean {
        private String id;
        private String name;
    }

    /** 根（第 0 级）→ 分类（第 1 级）→ 班级/部门（第 2 级，成员点开时再取） */
    public TreeNode<ContactsInfoBean> toNode() {
        // If data is absent, the result is a root with an empty child list rather than null.
        List<TreeNode<ContactsInfoBean>> types = new ArrayList<>();
        if (data != null) {
            for (TypeBean t : data) {
                List<TreeNode<ContactsInfoBean>> groups = new ArrayList<>();
                // Each category must carry a non-null list. An empty list is allowed and yields no
                // group nodes.
                for (GroupBean g : t.list) {
                    groups.add(new TreeNode<ContactsInfoBean>(g.id, g.name, 2, null, false, null));
                }
                TreeNode<ContactsInfoBean> node = new TreeNode<>(t.type, t.name, 1, groups, false, null);
                // A category whose list is [] shows as a node that cannot be opened. One group is
                // enough to make it expandable.
                node.setCanExpand(!groups.isEmpty());
                types.add(node);
            }
        }
        return new TreeNode<>("", "通讯录", 0, types, false, null);
    }
}
