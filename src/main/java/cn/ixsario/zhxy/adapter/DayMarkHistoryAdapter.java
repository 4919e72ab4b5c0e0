/*
 * Lists class check history records in a ListView. Each row shows the class name, play date,
 * animal name, a check type label and an image. The adapter keeps a reference to the caller's
 * list, and switchBeans replaces it and redraws. Row views are found once in a ViewHolder, which
 * is stored as the row's tag.
 */
package cn.ixsario.zhxy.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import cn.hhh.commonlib.utils.ImgLoadUtil;
import cn.ixsario.zhxy.R;
import cn.ixsario.zhxy.bean.DayMarkHistoryBean;

import java.util.List;

public class DayMarkHistoryAdapter extends BaseAdapter {
    private Activity activity;
    private List<DayMarkHistoryBean.DataBean.ClassHistoryBean> classHistoryList;

    public DayMarkHistoryAdapter(Activity activity, List<DayMarkHistoryBean.DataBean.ClassHistoryBean> classHistoryList) {
        this.activity = activity;
        this.classHistoryList = classHistoryList;
    }

    /**
     * The new list replaces the old reference, and it can be null because getCount then returns
     * zero.
     */
    public void switchBeans(List<DayMarkHistoryBean.DataBean.ClassHistoryBean> classHistoryList) {
        this.classHistoryList = classHistoryList;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return classHistoryList == null ? 0 : classHistoryList.size();
    }

    @Override
    public Object getItem(int i) {
        return null;
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        ViewHolder holder;
        if (view == null) {
            // Inflating against the parent with false gives the row the parent's layout params
            // without attaching it.
            view = LayoutInflater.from(activity).inflate(R.layout.item_day_mark_history_list, viewGroup, false);
            holder = new ViewHolder(view);
        } else {
            holder = (ViewHolder) view.getTag();
        }
        DayMarkHistoryBean.DataBean.ClassHistoryBean classHistoryBean = classHistoryList.get(i);
        holder.tv_class.setText(classHistoryBean.getClassname());
        holder.tv_date.setText(classHistoryBean.getPlaydate());
        holder.tv_mark.setText(classHistoryBean.getAnimalName());
        // The image address is built by adding the record's purl path to a fixed base address.
        ImgLoadUtil.load(activity, "http://media-bucket.example/" + classHistoryBean.getPurl(), holder.iv_gb);
        // A check type of "0" gives the civility and discipline label. Every other value, null
        // included, gives the hygiene and cleaning label.
        if ("0".equals(classHistoryList.get(i).getCheckType())) {
            holder.tv_type.setText("文明纪律");
        } else {
            holder.tv_type.setText("卫生保洁");
        }

        return view;
    }

    private class ViewHolder {
        ImageView iv_gb;
        TextView tv_class;
        TextView tv_type;
        TextView tv_date;
        TextView tv_mark;

        /**
         * Storing the holder as the row's tag here lets getView fetch it again when a row is
         * recycled.
         */
        public ViewHolder(View view) {
            iv_gb = (ImageView) view.findViewById(R.id.iv_gb);
            tv_class = (TextView) view.findViewById(R.id.tv_class);
            tv_type = (TextView) view.findViewById(R.id.tv_type);
            tv_date = (TextView) view.findViewById(R.id.tv_date);
            tv_mark = (TextView) view.findViewById(R.id.tv_mark);
            view.setTag(this);
        }
    }
}
