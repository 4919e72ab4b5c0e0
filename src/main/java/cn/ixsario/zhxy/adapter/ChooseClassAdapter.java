package cn.ixsario.zhxy.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.ixsario.zhxy.R;
import cn.ixsario.zhxy.bean.NamedClassListBean;

import java.util.List;

/**
 * 点名选班级的网格：每格一个班名
 */
public class ChooseClassAdapter extends BaseAdapter {
    private Activity activity;
    private List<NamedClassListBean.NamedClassBean> list;

    public ChooseClassAdapter(Activity activity, List<NamedClassListBean.NamedClassBean> list) {
        this.activity = activity;
        this.list = list;
    }

    public void refreshAdapter(List<NamedClassListBean.NamedClassBean> list) {
        this.list = list;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return list == null ? 0 : list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(activity).inflate(R.layout.item_named_class, parent, false);
        }
        ((TextView) convertView).setText(list.get(position).getName());
        return convertView;
    }
}
