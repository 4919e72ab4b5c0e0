package cn.ixsario.zhxy.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.ixsario.zhxy.R;
import cn.ixsario.zhxy.bean.XuanKeJson;

import java.util.List;

/**
 * 布置作业选课程：每行一个课程名
 */
public class XuankeAdapter extends BaseAdapter {
    private Context context;
    private List<XuanKeJson.DataEntity.CoursesEntity> list;

    public XuankeAdapter(Context context, List<XuanKeJson.DataEntity.CoursesEntity> list) {
        this.context = context;
        this.list = list;
    }

    public void upDateRes(List<XuanKeJson.DataEntity.CoursesEntity> list) {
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
            convertView = LayoutInflater.from(context).inflate(R.layout.item_sp_show, parent, false);
        }
        ((TextView) convertView).setText(list.get(position).getName());
        return convertView;
    }
}
