/*
 * Keeps a flat list of a tree's visible rows for a RecyclerView adapter, built by a depth-first
 * walk from the root that enters only expanded nodes with children. setChange rebuilds that list
 * on a background thread, diffs it against the current list with DiffUtil and posts the result to
 * a Handler. The Handler dispatches the updates and hands the new list to the adapter.
 * setTreeAdapter must be called before either refresh path, since both call the adapter.
 */
package cn.ixsario.zhxy.utils;

import android.os.Handler;
import android.os.Message;
import android.support.v7.util.DiffUtil;
import android.support.v7.widget.RecyclerView;

import cn.ixsario.zhxy.adapter.TreeRecyclerViewAdapter;
import cn.ixsario.zhxy.bean.ContactsInfoBean;
import cn.ixsario.zhxy.bean.TreeNode;

import java.util.ArrayList;
import java.util.List;

public class TreeRecyclerViewHelper<T, K extends RecyclerView.ViewHolder> {
    public static final int H_CODE_UPDATE = 1; //刷新数据

    private List<TreeNode<T>> treeNodeList; //从根节点遍历所有展开的节点

    private List<TreeNode<T>> newList;    //新加载的数据集合

    private int changeCount;    //number of setChange calls, to match results to the latest one

    private TreeNode<T> rootNode;   //根节点
    private TreeRecyclerViewAdapter<T, K> treeAdapter;


    public TreeRecyclerViewHelper(List<TreeNode<T>> nodes, TreeNode<T> rootNode) {
        treeNodeList = nodes;
        newList = new ArrayList<>();
        this.rootNode = rootNode;
    }

    public void setTreeAdapter(TreeRecyclerViewAdapter<T, K> treeAdapter) {
        this.treeAdapter = treeAdapter;
    }

    /**
     * 获取真实节点
     *
     * @param node 要获取的节点
     * @return 真实节点
     */
    public TreeNode<T> getRealNode(TreeNode<T> node) {
        TreeNode<T> n;
        // Collects the ids on the path from the top level down to node: for a level-2 node, ids[1]
        // is its own id and ids[0] its parent's. The second loop then walks down from rootNode,
        // matching one id per level.
        String[] ids = new String[node.getLevel()];
        int t = node.getLevel() - 1;
        n = node;
        for (int i = t; i > -1; i--) {
            ids[i] = n.getId();
            n = n.getParent();
        }
        n = rootNode;
        for (int i = 0; i < node.getLevel(); i++) {
            for (TreeNode<T> cNode : n.getChildes()) {
                if (ids[i].equals(cNode.getId())) {
                    n = cNode;
                    break;
                }
            }
        }
        return n;
    }

    /**
     * 递归层级遍历树的所有已展开的结点(拷贝一份到新的集合中)
     *
     * @param parentNode 父结点
     * @param list       要添加的目标集合
     */
    public List<TreeNode<T>> setList(TreeNode<T> parentNode, List<TreeNode<T>> list) {
        // Pre-order: each child is added before its own visible descendants, so a collapsed node
        // still appears but its subtree does not.
        if (parentNode.isCanExpand() && parentNode.isExpand() && parentNode.getChildes() != null && parentNode.getChildes().size() > 0) {  //可展开则继续遍历子节点
            for (TreeNode<T> node : parentNode.getChildes()) {
                list.add(node);
                setList(node, list);
            }
        }
        return list;
    }

    /**
     * 手动刷新使用
     */
    public void notifyDataSetChanged() {
        // Refills the existing list in place, so anything holding the same reference sees the new
        // rows, then redraws everything without a diff.
        treeNodeList.clear();
        setList(rootNode.clone(), treeNodeList);
        treeAdapter.notifyDataSetChanged();
    }


    /**
     * 改变当前节点
     *
     * @param node 要切换展开状态的节点
     */
    public void setChange(TreeNode<ContactsInfoBean> node) {
        node.setExpand(!node.isExpand());   //改变展开扣合
        setChange();
    }

    /***
     * 在后台计算差异后更新列表
     */
    public void setChange() {  //更新
        final List<TreeNode<T>> list = new ArrayList<>();
        final List<TreeNode<T>> oldList = treeNodeList;
        // Example: two quick toggles make changeCount 2, so the first thread's message carries 1
        // and is skipped in handleMessage.
        final int change = ++changeCount;
        newList = list;
        new Thread(new Runnable() {
            @Override
            public void run() {
                setList(rootNode.clone(), list);
                // true also detects moved items; the old side is the list captured when this
                // request was made.
                DiffUtil.DiffResult diffResult = DiffUtil.calculateDiff(new DiffCallBack(oldList, list), true);
                Message message = mHandler.obtainMessage(H_CODE_UPDATE);
                message.obj = diffResult;
                message.arg1 = change;
                message.sendToTarget();
            }
        }).start();
    }

    /**
     * The no-argument constructor binds it to the Looper of the thread that builds this helper, so
     * handleMessage and the adapter calls run there.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case H_CODE_UPDATE:
                    if (msg.arg1 != changeCount) {
                        break;
                    }
                    DiffUtil.DiffResult diffResult = (DiffUtil.DiffResult) msg.obj;
                    // Dispatches the updates before swapping the list. Results of an earlier
                    // setChange are skipped, so newList is the list this result was computed for.
                    diffResult.dispatchUpdatesTo(treeAdapter);
                    treeNodeList = newList;
                    treeAdapter.setNodes(treeNodeList);
                    break;
            }
        }
    };
}
