/*
 * Lists day summary history entries, one row per bean, showing the date in tv_name and the text in
 * tv_detail of the item_review_details layout. The adapter keeps the caller's list, so changes to
 * it show after a refresh.
 */
package cn.ixsario.zhxy.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.ixsario.zhxy.R;
import cn.ixsario.zhxy.bean.DaySummaryHistoryBean;

import java.util.List;

/**
 * 日总结历史：日期和内容
 */
public class DaySummaryHistoryAdapter extends BaseAdapter {
    private Activity activity;
    private List<DaySummaryHistoryBean.DataBean.DSHBean> beans;

    public DaySummaryHistoryAdapter(Activity activity, List<DaySummaryHistoryBean.DataBean.DSHBean> beans) {
        this.activity = activity;
        this.beans = beans;
    }

    @Override
    public int getCount() {
        // beans must not be null; the count follows the list's current size.
        return beans.size();
    }

    @Override
    public Object getItem(int position) {
        return beans.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // Inflated only when no row is offered for reuse; both text views are set every time,
            // so recycled rows show the current bean.
            convertView = LayoutInflater.from(activity).inflate(R.layout.item_review_details, parent, false);
        }
        ((TextView) convertView.findViewById(R.id.tv_name)).setText(beans.get(position).getDate());
        ((TextView) convertView.findViewById(R.id.tv_detail)).setText(beans.get(position).getTxt());
        return convertView;
    }
}
