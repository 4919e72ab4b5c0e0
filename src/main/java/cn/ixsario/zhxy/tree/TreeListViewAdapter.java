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
        for (Node n : nodes) {
            for (Node m : nodes) {
                if (m != n && m.pId == n.id && m.parent == null) {
                    m.parent = n;
                    n.children.add(m);
                }
            }
        }
        for (Node n : nodes) {
            if (n.parent == null) {
                addInOrder(n, defaultExpandLevel);
            }
        }
        refresh();
        mTree.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // 列表头（群组）不算在结点里
                position -= mTree.getHeaderViewsCount();
                if (position < 0 || position >= mNodes.size()) {
                    return;
                }
                Node node = mNodes.get(position);
                if (!node.isLeaf()) {
                    node.expand = !node.expand;
                    refresh();
                }
                if (onTreeNodeClickListener != null) {
                    onTreeNodeClickListener.onClick(node, position);
                }
            }
        });
    }

    private void addInOrder(Node node, int expandLevel) {
        node.expand = node.getLevel() < expandLevel;
        mAllNodes.add(node);
        for (Node child : node.children) {
            addInOrder(child, expandLevel);
        }
    }

    private void refresh() {
        mNodes.clear();
        for (Node n : mAllNodes) {
            if (n.isVisible()) {
                mNodes.add(n);
            }
        }
        notifyDataSetChanged();
    }

    private static Node toNode(Object data) throws IllegalAccessException {
        Node node = new Node();
        for (Field f : data.getClass().getDeclaredFields()) {
            f.setAccessible(true);
            for (Annotation a : f.getAnnotations()) {
                Class<?> type = a.annotationType();
                Object value = f.get(data);
                if (type == TreeNodeId.class) {
                    node.id = (Integer) value;
                } else if (type == TreeNodePid.class) {
                    node.pId = (Integer) value;
                } else if (type == TreeNodeLabel.class) {
                    node.name = (String) value;
                } else if (type == TreeNodeSex.class) {
                    node.sex = (String) value;
                } else if (type == TreeNodeSin.class) {
                    node.sin = (String) value;
                } else if (type == TreeNodeImage.class) {
                    node.image = (String) value;
                } else if (type == TreeNodeNick.class) {
                    node.nick = (String) value;
                } else if (type == TreeNodePhone.class) {
                    node.phone = (String) value;
                } else if (type == TreeNodeAge.class) {
                    node.age = (String) value;
                } else if (type == TreeNodeDepname.class) {
                    node.depname = (String) value;
                } else if (type == TreeNodeJobTitle.class) {
                    node.jobTitle = (String) value;
                } else if (type == TreeNodeAddress.class) {
                    node.address = (String) value;
                } else if (type == TreeNodeBcId.class) {
                    node.bcid = (String) value;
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
        convertView.setPadding(node.getLevel() * 30, 3, 3, 3);
        return convertView;
    }

    public abstract View getConvertView(Node node, int position, View convertView, ViewGroup parent);
}
