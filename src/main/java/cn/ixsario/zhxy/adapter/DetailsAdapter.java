/*
 * Shows review detail entries in a ListView, one row per DetailBean, with a name line and a
 * content line. For the name it uses the teacher field when that is filled, and otherwise the
 * detail's own name. Row views are cached in a ViewTag on the row's tag so that recycled rows skip
 * the lookups.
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
import cn.ixsario.zhxy.bean.ReviewDetailsBean;

import java.util.List;

public class DetailsAdapter extends BaseAdapter {
    private Activity activity;
    private List<ReviewDetailsBean.DataBean.DetailBean> detailBeans;

    public DetailsAdapter(Activity activity, List<ReviewDetailsBean.DataBean.DetailBean> detailBeans) {
        this.activity = activity;
        this.detailBeans = detailBeans;
    }

    @Override
    public int getCount() {
        // A null list counts as empty, so the ListView shows no rows instead of failing.
        return detailBeans == null ? 0 : detailBeans.size();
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
        if (convertView == null) {
            convertView = LayoutInflater.from(activity).inflate(R.layout.item_review_details, parent, false);
            vt = new ViewTag();
            vt.tv_name = (TextView) convertView.findViewById(R.id.tv_name);
            vt.tv_detail = (TextView) convertView.findViewById(R.id.tv_detail);
            convertView.setTag(vt);
        } else {
            vt = (ViewTag) convertView.getTag();
        }
        ReviewDetailsBean.DataBean.DetailBean detailBean = detailBeans.get(position);
        // TextUtils.isEmpty is true for both null and "". For example, a bean with teacher "" and
        // name "A" shows "A".
        if (TextUtils.isEmpty(detailBean.getTeacher())) {
            vt.tv_name.setText(detailBean.getName());
        } else {
            vt.tv_name.setText(detailBean.getTeacher());
        }

        vt.tv_detail.setText(detailBean.getContent());

        return convertView;
    }

    private class ViewTag {
        TextView tv_detail;
        TextView tv_name;
    }
}
