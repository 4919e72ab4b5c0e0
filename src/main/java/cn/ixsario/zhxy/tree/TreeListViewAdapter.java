/*
 * Turns a flat list of annotated data objects into a collapsible tree on a ListView. The
 * constructor converts each object to a Node by reflection and links nodes whose pId equals
 * another node's id. It lays out all nodes in pre-order in mAllNodes and fills mNodes with the
 * visible ones. Clicks then toggle expansion and rebuild mNodes through refresh. Subclasses supply
 * only getConvertView for a row, and getView adds indentation by depth.
 */
package cn.ixsario.zhxy.tree;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;

import java.lang.annotation.Annotation;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

/**
 * ListView 上的树：数据类的字段用 TreeNode* 注解标出 id、父 id 和各项内容；点有子结点的行展开或收起
 */
public abstract class TreeListViewAdapter<T> extends BaseAdapter {
    protected Context mContext;
    protected LayoutInflater mInflater;
    /** 全部结点，按树的先序 */
    private List<Node> mAllNodes = new ArrayList<>();
    /** 当前显示的结点 */
    private List<Node> mNodes = new ArrayList<>();
    private OnTreeNodeClickListener onTreeNodeClickListener;

    public interface OnTreeNodeClickListener {
        void onClick(Node node, int position);
    }

    public TreeListViewAdapter(final ListView mTree, Context context, List<T> datas, int defaultExpandLevel)
            throws IllegalArgumentException, IllegalAccessException {
        mContext = context;
        mInflater = LayoutInflater.from(context);
        List<Node> nodes = new ArrayList<>();
        for (T data : datas) {
            nodes.add(toNode(data));
        }
        // A node takes as parent the first node in list order whose id equals its pId, because the
        // getParent() == null guard stops later matches. m != n keeps a node whose pId equals its
        // own id from parenting itself. Nodes whose pId matches no id stay roots.
        for (Node n : nodes) {
            for (Node m : nodes) {
                if (m != n && m.getpId() == n.getId() && m.getParent() == null) {
                    m.setParent(n);
                    n.getChildren().add(m);
                }
            }
        }
        // Only parentless nodes start a walk, so a node is listed only if it descends from one;
        // roots keep their input order.
        for (Node n : nodes) {
            if (n.getParent() == null) {
                addInOrder(n, defaultExpandLevel);
            }
        }
        refresh();
        mTree.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // 列表头（群组）不算在结点里
                position -= mTree.getHeaderViewsCount();
                // Clicks on footer rows land outside the node range and are ignored, as are header
                // rows after the subtraction.
                if (position < 0 || position >= mNodes.size()) {
                    return;
                }
                Node node = mNodes.get(position);
                if (!node.isLeaf()) {
                    node.setExpand(!node.isExpand());
                    refresh();
                }
                // The listener hears every node click, leaves included, after any toggle has been
                // applied, with the position counted without headers.
                if (onTreeNodeClickListener != null) {
                    onTreeNodeClickListener.onClick(node, position);
                }
            }
        });
    }

    private void addInOrder(Node node, int expandLevel) {
        // With defaultExpandLevel 1 the roots (level 0) open and everything from level 1 down
        // stays closed, so roots and their children are visible; 0 shows only roots.
        node.setExpand(node.getLevel() < expandLevel);
        mAllNodes.add(node);
        for (Node child : node.getChildren()) {
            addInOrder(child, expandLevel);
        }
    }

    private void refresh() {
        mNodes.clear();
        for (Node n : mAllNodes) {
            // Filtering the pre-order list keeps each shown child right under its parent.
            if (n.isVisible()) {
                mNodes.add(n);
            }
        }
        notifyDataSetChanged();
    }

    private static Node toNode(Object data) throws IllegalAccessException {
        Node node = new Node();
        // Only fields declared on the data class itself are read, private ones included; an id or
        // pId field must hold a non-null int or Integer and the others Strings, or the casts
        // throw.
        for (Field f : data.getClass().getDeclaredFields()) {
            f.setAccessible(true);
            for (Annotation a : f.getAnnotations()) {
                Class<?> type = a.annotationType();
                Object value = f.get(data);
                if (type == TreeNodeId.class) {
                    node.setId((Integer) value);
                } else if (type == TreeNodePid.class) {
                    node.setpId((Integer) value);
                } else if (type == TreeNodeLabel.class) {
                    node.setName((String) value);
                } else if (type == TreeNodeSex.class) {
                    node.setSex((String) value);
                } else if (type == TreeNodeSin.class) {
                    node.setSin((String) value);
                } else if (type == TreeNodeImage.class) {
                    node.setImage((String) value);
                } else if (type == TreeNodeNick.class) {
                    node.setNick((String) value);
                } else if (type == TreeNodePhone.class) {
                    node.setPhone((String) value);
                } else if (type == TreeNodeAge.class) {
                    node.setAge((String) value);
                } else if (type == TreeNodeDepname.class) {
                    node.setDepname((String) value);
                } else if (type == TreeNodeJobTitle.class) {
                    node.setJobTitle((String) value);
                } else if (type == TreeNodeAddress.class) {
                    node.setAddress((String) value);
                } else if (type == TreeNodeBcId.class) {
                    node.setBcid((String) value);
                }
            }
        }
        return node;
    }

    public void setOnTreeNodeClickListener(OnTreeNodeClickListener onTreeNodeClickListener) {
        this.onTreeNodeClickListener = onTreeNodeClickListener;
    }

    @Override
    public int getCount() {
        return mNodes.size();
    }

    @Override
    public Object getItem(int position) {
        return mNodes.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        Node node = mNodes.get(position);
        convertView = getConvertView(node, position, convertView, parent);
        // Indents 30 px per level, e.g. a level-2 node starts 60 px in; this replaces any left
        // padding the row view had.
        convertView.setPadding(node.getLevel() * 30, 3, 3, 3);
        return convertView;
    }

    public abstract View getConvertView(Node node, int position, View convertView, ViewGroup parent);
}
