/*
 * Lists approvers with avatar, name, advice text and a coloured status label, for a ListView. Only
 * the approvers before the first pending one (isAgree "0") are counted, so the list stops at the
 * first approver who has not acted yet. Rows are recycled through a ViewHolder stored in the
 * view's tag.
 */
package cn.ixsario.zhxy.adapter;

import android.app.Activity;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import cn.hhh.commonlib.utils.ImgLoadUtil;
import cn.ixsario.zhxy.R;
import cn.ixsario.zhxy.bean.ApproverListBean;

import java.util.List;

public class ApprovaOpinionAdapter extends BaseAdapter {

    private Activity activity;
    private List<ApproverListBean> approverListBeanList;

    public ApprovaOpinionAdapter(Activity activity, List<ApproverListBean> approverListBeanList) {
        this.activity = activity;
        this.approverListBeanList = approverListBeanList;
    }

    @Override
    public int getCount() {
        // Returns the index of the first "0" entry, which equals the number of entries before it;
        // for statuses "1","2","0","1" the count is 2. With no "0" the whole list is shown, and a
        // null list gives 0.
        if (approverListBeanList != null) {
            for (int i = 0; i < approverListBeanList.size(); i++) {
                if ("0".equals(approverListBeanList.get(i).getIsAgree())) {
                    return i;
                }
            }
            return approverListBeanList.size();
        }
        return 0;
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
        ViewHolder vh;
        if (view == null) {
            view = LayoutInflater.from(activity).inflate(R.layout.item_approva_opinion, viewGroup, false);
            vh = new ViewHolder(view);
        } else {
            vh = (ViewHolder) view.getTag();
        }
        // The position is always below the first pending index, so the list is non-null here.
        ApproverListBean approverListBean = approverListBeanList.get(i);
        ImgLoadUtil.load(activity,approverListBean.getHead(),vh.civ);
        vh.name.setText(approverListBean.getName());
        vh.tv_opinion.setText(approverListBean.getAdvice());
        // Status "0" is pending, "1" approved and "2" rejected, each with its own colour resource.
        switch (approverListBean.getIsAgree()) {
            case "0":
                vh.tv_agree.setText("未审批");
                vh.tv_agree.setTextColor(ContextCompat.getColor(activity,R.color.titleblue));
                break;
            case "1":
                vh.tv_agree.setText("已通过");
                vh.tv_agree.setTextColor(ContextCompat.getColor(activity,R.color.green));
                break;
            case "2":
                vh.tv_agree.setText("未通过");
                vh.tv_agree.setTextColor(ContextCompat.getColor(activity,R.color.red_2));
                break;
        }

        return view;
    }

    private class ViewHolder {
        private ImageView civ;
        private TextView name;
        private TextView tv_opinion;
        private TextView tv_agree;
        public ViewHolder(View convertView) {
            civ = (ImageView) convertView.findViewById(R.id.civ);
            name = (TextView) convertView.findViewById(R.id.name);
            tv_opinion = (TextView) convertView.findViewById(R.id.tv_opinion);
            tv_agree = (TextView) convertView.findViewById(R.id.tv_agree);
            // The holder registers itself as the row's tag so that getView can take it back from a
            // recycled view.
            convertView.setTag(this);
        }
    }
}
