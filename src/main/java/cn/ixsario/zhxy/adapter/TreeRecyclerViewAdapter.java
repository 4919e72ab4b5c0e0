/*
 * Base RecyclerView adapter for a flat list of tree nodes. It indents each row by the node's
 * level, wires a row click to an optional listener, then lets the subclass fill the row through
 * the abstract onBindViewHolder overload. Subclasses still supply onCreateViewHolder.
 */
package cn.ixsario.zhxy.adapter;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import cn.ixsario.zhxy.bean.TreeNode;

import java.util.List;

public abstract class TreeRecyclerViewAdapter<T, K extends RecyclerView.ViewHolder> extends RecyclerView.Adapter<K> {
    private List<TreeNode<T>> nodes;
    private OnTreeNodeClickListener<T, K> onTreeNodeClickListener;
    Activity activity;

    TreeRecyclerViewAdapter(Activity activity, List<TreeNode<T>> nodes
            , OnTreeNodeClickListener<T, K> onTreeNodeClickListener) {
        this.activity = activity;
        this.nodes = nodes;
        this.onTreeNodeClickListener = onTreeNodeClickListener;
    }

    /**
     * Only swaps the list reference; the RecyclerView shows the new nodes after a notify call.
     */
    public void setNodes(List<TreeNode<T>> nodes) {
        this.nodes = nodes;
    }

    @Override
    public void onBindViewHolder(final K holder, int position) {
        final TreeNode<T> treeNode = nodes.get(position);
        // Left padding is the level times 24 pixels, so level 2 gives 48; the other three sides
        // are 1.
        holder.itemView.setPadding(treeNode.getLevel() * 24, 1, 1, 1);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener may be null, in which case clicks are ignored.
                if (onTreeNodeClickListener != null) {
                    onTreeNodeClickListener.onTreeNodeClick(treeNode, holder);
                }
            }
        });
        onBindViewHolder(treeNode, holder, position);
    }

    abstract void onBindViewHolder(TreeNode<T> treeNode, K holder, int position);

    @Override
    public int getItemCount() {
        return nodes == null ? 0 : nodes.size();
    }

    public interface OnTreeNodeClickListener<T, K> {
        void onTreeNodeClick(TreeNode<T> treeNode, K holder);
    }
}
