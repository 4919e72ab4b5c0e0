/*
 * DiffUtil callback comparing two snapshots of tree nodes. Nodes match by id, and a matched node
 * needs rebinding when its name, expanded flag or expandable flag changed.
 */
package cn.ixsario.zhxy.utils;

import android.support.v7.util.DiffUtil;
import android.text.TextUtils;

import cn.ixsario.zhxy.bean.TreeNode;

import java.util.List;

/**
 * 树形列表刷新对比：同一结点看 id，内容看名字和展开状态
 */
public class DiffCallBack<T> extends DiffUtil.Callback {
    /**
     * Both lists are held by reference, so they must not change while DiffUtil is computing the
     * diff.
     */
    private List<TreeNode<T>> oldList;
    private List<TreeNode<T>> newList;

    public DiffCallBack(List<TreeNode<T>> oldList, List<TreeNode<T>> newList) {
        this.oldList = oldList;
        this.newList = newList;
    }

    @Override
    public int getOldListSize() {
        return oldList.size();
    }

    @Override
    public int getNewListSize() {
        return newList.size();
    }

    @Override
    public boolean areItemsTheSame(int oldItemPosition, int newItemPosition) {
        // Old-list nodes need a non-null id, because equals is called on it.
        return oldList.get(oldItemPosition).getId().equals(newList.get(newItemPosition).getId());
    }

    @Override
    public boolean areContentsTheSame(int oldItemPosition, int newItemPosition) {
        TreeNode<T> o = oldList.get(oldItemPosition), n = newList.get(newItemPosition);
        // TextUtils.equals treats two null names as equal.
        return TextUtils.equals(o.getName(), n.getName()) && o.isExpand() == n.isExpand() && o.isCanExpand() == n.isCanExpand();
    }
}
