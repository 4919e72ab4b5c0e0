/*
 * Draws each tree node row for the TreeListViewAdapter base class, which supplies the inflater,
 * the context and the node for each position. A row shows either a plain label with an optional
 * icon, or a contact layout with avatar, gender mark and signature. The choice depends on the
 * node's icon value, on whether nick and image are both set, and on whether the node is named 群组.
 */
package cn.ixsario.zhxy.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.hhh.commonlib.utils.ImgLoadUtil;
import cn.ixsario.zhxy.R;
import cn.ixsario.zhxy.tree.Node;
import cn.ixsario.zhxy.tree.TreeListViewAdapter;

import java.util.List;

/**
 * 树状列表数据适配器
 */
public class SimpleTreeAdapter<T> extends TreeListViewAdapter<T> {

    /**
     * Both checked exceptions come from the base constructor and are passed on to the caller.
     */
    public SimpleTreeAdapter(ListView mTree, Context context, List<T> datas,
                             int defaultExpandLevel) throws IllegalArgumentException,
            IllegalAccessException {
        super(mTree, context, datas, defaultExpandLevel);
    }

    @Override
    public View getConvertView(Node node, int position, View convertView,
                               ViewGroup parent) {
        ViewHolder viewHolder = null;
        // Views are looked up once per inflated row and kept in its tag.
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.list_item, parent, false);
            viewHolder = new ViewHolder();
            viewHolder.icon = (ImageView) convertView
                    .findViewById(R.id.id_treenode_icon);
            viewHolder.label = (TextView) convertView
                    .findViewById(R.id.id_treenode_label);

            // 搜索ITEMand好友单独操作
            viewHolder.name = (TextView) convertView
                    .findViewById(R.id.searchItem_name);
            viewHolder.nameIcon = (ImageView) convertView
                    .findViewById(R.id.searchItem_iv);
            viewHolder.sex = (ImageView) convertView
                    .findViewById(R.id.searchItem_sex);
            viewHolder.singl = (TextView) convertView
                    .findViewById(R.id.searchItem_sin);
            viewHolder.searchLayout_item = (RelativeLayout) convertView
                    .findViewById(R.id.searchLayout_item);

            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        // Only nodes whose icon value is -1 can use the contact layout.
        if (node.getIcon() == -1) {
            // A missing nick or image falls back to the plain label; both getters must return
            // non-null here.
            if (node.getNick().equals("") || node.getImage().equals("")) {
                viewHolder.label.setVisibility(View.VISIBLE);
                viewHolder.searchLayout_item.setVisibility(View.GONE);
            } else {
                viewHolder.label.setVisibility(View.GONE);
                // INVISIBLE rather than GONE keeps the icon's space in the row.
                viewHolder.icon.setVisibility(View.INVISIBLE);
                viewHolder.searchLayout_item.setVisibility(View.VISIBLE);
                // A node named 群组 is shown as a plain label even when it has a nick and an image.
                if (node.getName().equals("群组")) {
                    viewHolder.searchLayout_item.setVisibility(View.GONE);
                    viewHolder.label.setVisibility(View.VISIBLE);
                }
                // Sex values 1 and 2 pick the male and female icons; any other value leaves
                // whatever image the view already holds.
                if (node.getSex().equals("1")) {
                    viewHolder.sex.setImageResource(R.drawable.icon_nan);
                } else if (node.getSex().equals("2")) {
                    viewHolder.sex.setImageResource(R.drawable.icon_nv);
                }
                ImgLoadUtil.load(mContext, node.getImage(), viewHolder.nameIcon);
                viewHolder.singl.setText(node.getSin());
            }
        } else {
            viewHolder.label.setVisibility(View.VISIBLE);
            viewHolder.searchLayout_item.setVisibility(View.GONE);
            viewHolder.icon.setVisibility(View.VISIBLE);
            // The icon value is used directly as a drawable resource id.
            viewHolder.icon.setImageResource(node.getIcon());
        }
        // Both text views always get the node name, whichever layout is visible.
        viewHolder.label.setText(node.getName());
        viewHolder.name.setText(node.getName());
        return convertView;
    }

    private final class ViewHolder {
        ImageView icon;
        TextView label;
        // 搜索ITEMand好友单独操作
        TextView name;
        ImageView nameIcon;
        TextView singl;
        ImageView sex;
        RelativeLayout searchLayout_item;
    }

}
