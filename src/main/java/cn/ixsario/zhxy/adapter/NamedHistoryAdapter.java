/*
 * Shows roll-call history, one row per record, with the total headcount, the counts present, not
 * present and on leave, and the record's date split over two lines. refreshAdapter swaps in a
 * whole new list and notifies the view. getView reuses rows through a ViewHolder that tags itself
 * onto the row view.
 */
package cn.ixsario.zhxy.adapter;

import android.app.Activity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.ixsario.zhxy.R;
import cn.ixsario.zhxy.bean.NamedHistoryListBean;

import java.util.List;

public class NamedHistoryAdapter extends BaseAdapter {
    private List<NamedHistoryListBean.NameHistoryBean> nameHistoryBeanList;
    private Activity activity;

    public NamedHistoryAdapter(Activity activity, List<NamedHistoryListBean.NameHistoryBean> nameHistoryBeanList) {
        this.activity = activity;
        this.nameHistoryBeanList = nameHistoryBeanList;
    }

    /**
     * Stores the given reference without copying it; null is accepted and makes getCount return 0.
     */
    public void refreshAdapter(List<NamedHistoryListBean.NameHistoryBean> nameHistoryBeanList) {
        this.nameHistoryBeanList = nameHistoryBeanList;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // Reports no rows when the list is null or empty, or when its first record has an empty
        // classid. In that last case the whole list counts as empty even if later entries are
        // filled.
        return nameHistoryBeanList == null || nameHistoryBeanList.size() == 0 || TextUtils.isEmpty(nameHistoryBeanList.get(0).getClassid()) ? 0 : nameHistoryBeanList.size();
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
        ViewHolder vh;
        if (convertView == null) {
            convertView = LayoutInflater.from(activity).inflate(R.layout.item_namedlist, parent, false);
            vh = new ViewHolder(convertView);
        } else {
            vh = (ViewHolder) convertView.getTag();
        }

        NamedHistoryListBean.NameHistoryBean nameHistoryBean = nameHistoryBeanList.get(position);
        vh.tv_name.setText("总人数：" + nameHistoryBean.getAllsum());

        try {
            // Present is the total minus the chidaosum count (shown as 未到) minus leave: total 40,
            // chidaosum 3 and leave 2 gives 实到 35. Leave counts as 0 when null. A non-numeric
            // count throws, and the exception is swallowed, so tv_number keeps its previous text,
            // which on a recycled row belongs to another record.
            int sl = Integer.valueOf(nameHistoryBean.getAllsum()) - Integer.valueOf(nameHistoryBean.getChidaosum());
            int q = nameHistoryBean.getQingjiasum() == null ? 0 : Integer.valueOf(nameHistoryBean.getQingjiasum());
            vh.tv_number.setText("实到：" + (sl - q) + "人   未到：" + nameHistoryBean.getChidaosum() + "人   请假：" + q + "人");
        } catch (Exception e) {
        }

        if (!TextUtils.isEmpty(nameHistoryBean.getDate())) {
            // A value with exactly three '-' parts, such as a-b-c, shows as "a" on one line and
            // "b/c" below. Any other shape leaves tv_date unchanged.
            String[] datea = nameHistoryBean.getDate().split("-");
            if (3 == datea.length) {
                vh.tv_date.setText(datea[0] + "\n" + datea[1] + "/" + datea[2]);
            }
        }
        return convertView;
    }

    private class ViewHolder {
        private TextView tv_date;
        private TextView tv_name;
        private TextView tv_number;

        /**
         * Tags itself onto the row so later getView calls can recover the holder from convertView.
         */
        public ViewHolder(View convertView) {
            tv_date = (TextView) convertView.findViewById(R.id.tv_date);
            tv_name = (TextView) convertView.findViewById(R.id.tv_name);
            tv_number = (TextView) convertView.findViewById(R.id.tv_number);
            convertView.setTag(this);
        }
    }
}
