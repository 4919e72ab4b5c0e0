/*
 * Lists review periods, one item_leader_review row per string. Each row shows the period and a
 * review status that is shared by the whole list. switchBeans swaps the periods and the status
 * together and refreshes, so every row always shows the same status. A type of 0 shows "未审核" in
 * titleblue; any other value shows "已审核" in black.
 */
package cn.ixsario.zhxy.adapter;

import android.app.Activity;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.ixsario.zhxy.R;

import java.util.List;

public class LeaderReviewAdapter extends BaseAdapter{
    private List<String> bean;
    private int type;
    private Activity activity;
    private boolean isWeek;
    public LeaderReviewAdapter(Activity ac, List<String> bean, int type,  boolean isWeek) {
        this.activity = ac;
        this.bean = bean;
        this.type = type;
        this.isWeek = isWeek;
    }
    /**
     * isWeek is not passed here, so the label format chosen at construction stays in force after a
     * switch.
     */
    public void switchBeans(List<String> bean, int type) {
        this.bean = bean;
        this.type = type;
        this.notifyDataSetChanged();
    }
    @Override
    public int getCount() {
        return bean==null ? 0 : bean.size();
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewTag vt;
        if (convertView==null) {
            convertView = LayoutInflater.from(activity).inflate(R.layout.item_leader_review, parent, false);
            vt = new ViewTag();
            vt.tv_week = (TextView) convertView.findViewById(R.id.tv_week);
            vt.tv_review = (TextView)convertView.findViewById(R.id.tv_review);
            convertView.setTag(vt);
        } else {
            vt = (ViewTag) convertView.getTag();
        }

        if (type == 0) {
            vt.tv_review.setText("未审核");
            vt.tv_review.setTextColor(ContextCompat.getColor(activity, R.color.titleblue));
        } else {
            vt.tv_review.setText("已审核");
            vt.tv_review.setTextColor(ContextCompat.getColor(activity, R.color.black));
        }
        // With isWeek, an entry "3" is shown as "第3周"; otherwise the string is shown as it is.
        if (isWeek) {
            vt.tv_week.setText("第" + bean.get(position) + "周");
        } else {
            vt.tv_week.setText(bean.get(position));
        }
        return convertView;
    }
    private class ViewTag {
        TextView tv_week, tv_review;
    }
}
