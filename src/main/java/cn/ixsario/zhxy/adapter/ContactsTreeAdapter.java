/*
 * Draws a contacts tree in a RecyclerView on top of TreeRecyclerViewAdapter, which receives the
 * activity, the tree nodes and the click listener. For each row the base class hands the matching
 * TreeNode to onBindViewHolder. A node marked as last child is drawn as a contact card with its
 * name, signature, avatar and sex icon, plus a selection mark when showChoose is on. Any other
 * node is drawn as a group header with its name and an expand or collapse arrow. Both layouts sit
 * in one item view and are switched by visibility.
 */
package cn.ixsario.zhxy.adapter;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.hhh.commonlib.utils.ImgLoadUtil;
import cn.ixsario.zhxy.R;
import cn.ixsario.zhxy.bean.ContactsInfoBean;
import cn.ixsario.zhxy.bean.TreeNode;

import java.util.List;

public class ContactsTreeAdapter extends TreeRecyclerViewAdapter<ContactsInfoBean, ContactsTreeAdapter.ContactsTreeViewHolder> {
    /**
     * Set once in the constructor; when true, contact rows show iv_choose with its selected state.
     */
    boolean showChoose;

    public ContactsTreeAdapter(Activity activity, List<TreeNode<ContactsInfoBean>> treeNodes, OnTreeNodeClickListener<ContactsInfoBean, ContactsTreeViewHolder> onTreeNodeClickListener, boolean showChoose) {
        super(activity, treeNodes, onTreeNodeClickListener);
        this.showChoose = showChoose;
    }

    @Override
    public ContactsTreeViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ContactsTreeViewHolder(LayoutInflater.from(activity).inflate(R.layout.item_contacts_tree, parent, false));
    }

    @Override
    void onBindViewHolder(TreeNode<ContactsInfoBean> treeNode, ContactsTreeViewHolder holder, int position) {
        // Contact rows hide the group name and keep the arrow slot INVISIBLE rather than GONE, so
        // the slot still takes up its space.
        if (treeNode.isLastChild()) {
            holder.rl_last_child.setVisibility(View.VISIBLE);
            holder.tv_node_name.setVisibility(View.GONE);
            holder.iv_node_icon.setVisibility(View.INVISIBLE);
            ContactsInfoBean cb = treeNode.getDetails();
            holder.tv_contacts_name.setText(cb.getName());
            holder.tv_sign.setText(cb.getSignature());
            ImgLoadUtil.load(activity, cb.getHead(), holder.iv_contacts_icon);
            holder.iv_sex.setVisibility(View.VISIBLE);
            // Sex codes: "1" shows icon_nan and "2" shows icon_nv. Any other value, null included,
            // hides the icon. Putting the literal first keeps a null sex from throwing.
            if ("1".equals(cb.getSex())){
                holder.iv_sex.setImageResource(R.drawable.icon_nan);
            }else if ("2".equals(cb.getSex())){
                holder.iv_sex.setImageResource(R.drawable.icon_nv);
            }else {
                holder.iv_sex.setVisibility(View.GONE);
            }

            if (showChoose) {
                holder.iv_choose.setVisibility(View.VISIBLE);
                // The selected state mirrors the contact's isChosed flag.
                holder.iv_choose.setSelected(treeNode.getDetails().isChosed());
            }
        } else {
            holder.rl_last_child.setVisibility(View.GONE);
            holder.tv_node_name.setVisibility(View.VISIBLE);
            holder.tv_node_name.setText(treeNode.getName());
            // Only nodes that can expand show an arrow: tree_ex when expanded, tree_ec when
            // collapsed.
            if (treeNode.isCanExpand()) {
                holder.iv_node_icon.setVisibility(View.VISIBLE);
                if (treeNode.isExpand()) {
                    holder.iv_node_icon.setImageResource(R.drawable.tree_ex);
                } else {
                    holder.iv_node_icon.setImageResource(R.drawable.tree_ec);
                }
            } else {
                // INVISIBLE keeps the arrow's space, so header names stay in line whether or not
                // they have an arrow.
                holder.iv_node_icon.setVisibility(View.INVISIBLE);
            }
        }
    }

    /**
     * The holder is public and static so the generic click listener type can name it. Both
     * layouts' views are found once, in the constructor.
     */
    public static class ContactsTreeViewHolder extends RecyclerView.ViewHolder {
        ImageView iv_node_icon;
        TextView tv_node_name;
        TextView tv_contacts_name;
        TextView tv_sign;
        ImageView iv_contacts_icon;
        ImageView iv_sex;
        RelativeLayout rl_last_child;
        public ImageView iv_choose;

        ContactsTreeViewHolder(View itemView) {
            super(itemView);
            this.iv_node_icon = (ImageView) itemView.findViewById(R.id.iv_node_icon);
            this.tv_node_name = (TextView) itemView.findViewById(R.id.tv_node_name);
            this.tv_contacts_name = (TextView) itemView.findViewById(R.id.tv_contacts_name);
            this.tv_sign = (TextView) itemView.findViewById(R.id.tv_sign);
            this.iv_contacts_icon = (ImageView) itemView.findViewById(R.id.iv_contacts_icon);
            this.iv_sex = (ImageView) itemView.findViewById(R.id.iv_sex);
            this.rl_last_child = (RelativeLayout) itemView.findViewById(R.id.rl_last_child);
            this.iv_choose = (ImageView) itemView.findViewById(R.id.iv_choose);
        }
    }
}
