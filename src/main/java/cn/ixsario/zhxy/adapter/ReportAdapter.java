/*
 * Shows Report entries as rows with a name and a check icon whose selected state mirrors each
 * entry's isselected flag. Tapping the icon passes the row's position to the registered
 * OnSelectCallBack1. The adapter changes no state on a click, so the callback has to update the
 * entries and refresh the list itself.
 */
package cn.ixsario.zhxy.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import cn.ixsario.zhxy.R;
import cn.ixsario.zhxy.bean.Report;

import java.util.List;

/**
 * 举报理由列表：点行或勾选框都报告所点的位置
 */
public class ReportAdapter extends BaseAdapter {
    private Activity activity;
    private List<Report> list;
    /**
     * Null until setCallBack runs; icon taps before that do nothing.
     */
    private OnSelectCallBack1 callBack;

    public ReportAdapter(Activity activity, List<Report> list) {
        this.activity = activity;
        this.list = list;
    }

    public void setCallBack(OnSelectCallBack1 callBack) {
        this.callBack = callBack;
    }

    @Override
    public int getCount() {
        return list.size();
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
    public View getView(final int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // Row views are recycled, so a reused view still carries its old text, check state and
            // listener; all three are set again on every call.
            convertView = LayoutInflater.from(activity).inflate(R.layout.item_report, parent, false);
        }
        ((TextView) convertView.findViewById(R.id.tv_report_name)).setText(list.get(position).getName());
        ImageView check = (ImageView) convertView.findViewById(R.id.iv_report_check);
        check.setSelected(list.get(position).isselected());
        // A new listener is made on each bind and captures this call's position, so a recycled row
        // reports the position it shows now, not the one it was first built for.
        check.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (callBack != null) {
                    callBack.SetPisition(position);
                }
            }
        });
        return convertView;
    }

    public interface OnSelectCallBack1 {
        /**
         * Receives the zero-based adapter position of the tapped row.
         */
        void SetPisition(int pisition);
    }
}
