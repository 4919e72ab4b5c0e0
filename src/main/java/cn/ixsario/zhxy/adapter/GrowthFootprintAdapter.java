/*
 * Shows growth footprint entries as rows with the day number, year and month, title, and hour and
 * minute. The whole list is swapped through refreshAdapter, and a null list shows no rows. Each
 * row is recycled through a ViewHolder that stores itself in the row's tag.
 */
package cn.ixsario.zhxy.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.ixsario.zhxy.R;
import cn.ixsario.zhxy.bean.GrowthFootprintListBean;

import java.util.List;

public class GrowthFootprintAdapter extends BaseAdapter {
    private Activity activity;
    private List<GrowthFootprintListBean.GrowthFootprintDataBean.GrowthFootprintBean> growthFootprintBeanList;

    public GrowthFootprintAdapter(Activity activity, List<GrowthFootprintListBean.GrowthFootprintDataBean.GrowthFootprintBean> growthFootprintBeanList) {
        this.activity = activity;
        this.growthFootprintBeanList = growthFootprintBeanList;
    }

    public void refreshAdapter(List<GrowthFootprintListBean.GrowthFootprintDataBean.GrowthFootprintBean> growthFootprintBeanList) {
        // Replaces the list reference instead of appending, so callers pass the full data set each
        // time.
        this.growthFootprintBeanList = growthFootprintBeanList;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // A null list gives zero rows, so the adapter works before the first load.
        return growthFootprintBeanList == null ? 0 : growthFootprintBeanList.size();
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
    public View getView(int position, View view, ViewGroup parent) {
        ViewHolder vh;
        if (view == null) {
            // Inflated with the parent for layout params but not attached. On reuse, the holder
            // comes back from the tag set in its constructor.
            view = LayoutInflater.from(activity).inflate(R.layout.item_growth_footprint, parent, false);
            vh = new ViewHolder(view);
        } else {
            vh = (ViewHolder) view.getTag();
        }
        GrowthFootprintListBean.GrowthFootprintDataBean.GrowthFootprintBean growthFootprintBean = growthFootprintBeanList.get(position);
        // The "日" day suffix is appended to the day value, so a day of 5 shows as "5日".
        vh.tv_day.setText(growthFootprintBean.getGrowthDay() + "日");
        vh.tv_year_month.setText(growthFootprintBean.getGrowYearAndMonth());
        vh.tv_content.setText(growthFootprintBean.getGrowthTitle());
        vh.tv_time.setText(growthFootprintBean.getGrowHourAndMinute());


        return view;
    }


    private class ViewHolder {
        private TextView tv_day;
        private TextView tv_year_month;
        private TextView tv_content;
        private TextView tv_time;

        public ViewHolder(View convertView) {
            tv_day = (TextView) convertView.findViewById(R.id.tv_day);
            tv_year_month = (TextView) convertView.findViewById(R.id.tv_year_month);
            tv_content = (TextView) convertView.findViewById(R.id.tv_content);
            tv_time = (TextView) convertView.findViewById(R.id.tv_time);
            // Storing the holder in the tag is what lets getView reuse the row without looking up
            // its views again.
            convertView.setTag(this);
        }
    }

}
