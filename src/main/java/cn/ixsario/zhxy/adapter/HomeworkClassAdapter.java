package cn.ixsario.zhxy.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.ixsario.zhxy.R;
import cn.ixsario.zhxy.bean.HomeworkClassBean;

import java.util.List;

/**
 * 作业查询的课程下拉：每行一个课程名
 */
public class HomeworkClassAdapter extends BaseAdapter {
    private Context context;
    private List<HomeworkClassBean.Course.CourseEntity> list;

    public HomeworkClassAdapter(Context context, List<HomeworkClassBean.Course.CourseEntity> list) {
        this.context = context;
        this.list = list;
    }

    public void setData(List<HomeworkClassBean.Course.CourseEntity> list) {
        this.list = list;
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
