/*
 * Lists classes in a grid, showing the class name, head count and campus for each. addRes appends
 * to the list held by the adapter and upDateRes replaces its contents, and both redraw. Rows reuse
 * a ViewHolder stored in each view's tag.
 */
package cn.ixsario.zhxy.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.ixsario.zhxy.R;
import cn.ixsario.zhxy.bean.ClassListJson;

import java.util.List;

public class ClassesAdapter extends BaseAdapter {
    /**
     * Held by reference; addRes and upDateRes change this same list object, so the caller's list
     * changes too.
     */
    private List<ClassListJson.Data.Classes> list;
    private Context context;
    private LayoutInflater inflater;
    /**
     * Scratch field that getView resets and refills on every call; it holds no state between rows.
     */
    private ViewHolder viewHolder;

    public ClassesAdapter(Context context, List<ClassListJson.Data.Classes> list) {
        this.list = list;
        this.context = context;
        inflater = LayoutInflater.from(context);
    }

    public void addRes(List<ClassListJson.Data.Classes> data) {
        list.addAll(data);
        notifyDataSetChanged();
    }

    public void upDateRes(List<ClassListJson.Data.Classes> data) {
        // Cleared before refilling, so the adapter shows exactly the new data.
        list.clear();
        list.addAll(data);
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        // Every row reports id 0.
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        viewHolder = null;
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = inflater.inflate(R.layout.item_gvclass, null);
            viewHolder.class_name = (TextView) convertView.findViewById(R.id.class_name);
            viewHolder.class_num = (TextView) convertView.findViewById(R.id.class_num);
            viewHolder.class_address = (TextView) convertView.findViewById(R.id.class_address);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        ClassListJson.Data.Classes classes = list.get(position);
        // The name is set only when both grade and class names exist; otherwise it is cleared.
        if (classes.gradeName != null && classes.classname != null) {
            viewHolder.class_name.setText("" + classes.classname);
        } else {
            viewHolder.class_name.setText("");
        }
        // Wraps the size in fixed text; a class of 30 shows "人数30人".
        viewHolder.class_num.setText("人数" + classes.classSize + "人");
        viewHolder.class_address.setText(classes.campusName);
        return convertView;
    }

    public class ViewHolder {
        TextView class_name, class_num, class_address;

    }
}
