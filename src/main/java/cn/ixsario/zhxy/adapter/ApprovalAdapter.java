/*
 * Lists approval requests in a ListView, showing icon, name, time and an approval label whose
 * colour comes from the bean's colour code. With isShowType set, each row also shows a text label
 * mapped from the request's numeric type. refreshAdapter swaps in a new list and redraws; rows are
 * recycled through a tagged ViewHolder.
 */
package cn.ixsario.zhxy.adapter;

import android.app.Activity;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import cn.hhh.commonlib.utils.ImgLoadUtil;
import cn.ixsario.zhxy.R;
import cn.ixsario.zhxy.interfaces.BaseApprovalBeanInterface;

import java.util.List;

public class ApprovalAdapter extends BaseAdapter {

    private Activity activity;
    private List<BaseApprovalBeanInterface> approvalBeanList;
    /**
     * Fixed per instance: it controls both whether the type view is made visible when a holder is
     * built and whether getView fills it.
     */
    private boolean isShowType;

    public ApprovalAdapter(Activity activity, List<BaseApprovalBeanInterface> approvalBeanList) {
        this.activity = activity;
        this.approvalBeanList = approvalBeanList;
        isShowType = false;
    }

    public ApprovalAdapter(Activity activity, List<BaseApprovalBeanInterface> approvalBeanList, boolean isShowType) {
        this.activity = activity;
        this.approvalBeanList = approvalBeanList;
        this.isShowType = isShowType;
    }

    /**
     * Replaces the list reference rather than copying it, then redraws; passing null gives an
     * empty list.
     */
    public void refreshAdapter(List<BaseApprovalBeanInterface> approvalBeanList) {
        this.approvalBeanList = approvalBeanList;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return approvalBeanList == null ? 0 : approvalBeanList.size();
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
            view = LayoutInflater.from(activity).inflate(R.layout.item_approvalist, viewGroup, false);
            vh = new ViewHolder(view);
        } else {
            vh = (ViewHolder) view.getTag();
        }
        BaseApprovalBeanInterface approvalBean = approvalBeanList.get(i);
        // The image load is skipped for a null or empty icon.
        if (!TextUtils.isEmpty(approvalBean.getIcon())) {
            ImgLoadUtil.load(activity, approvalBean.getIcon(), vh.iv_icon);
        }
        vh.tv_name.setText(approvalBean.getName());
        vh.tv_time.setText(approvalBean.getTime());
        if (isShowType) {
            int type = approvalBean.getType();
            // Codes 1 to 9 map to fixed labels, with 5 and 9 both showing the same repair label;
            // any other code clears the text.
            switch (type) {
                case 1:
                    vh.tv_type.setText("用车申请");
                    break;
                case 2:
                    vh.tv_type.setText("会议室申请");
                    break;
                case 3:
                    vh.tv_type.setText("报销申请");
                    break;
                case 4:
                    vh.tv_type.setText("网络申购");
                    break;
                case 5:
                    vh.tv_type.setText("在线报修");
                    break;
                case 6:
                    vh.tv_type.setText("老师请假");
                    break;
                case 7:
                    vh.tv_type.setText("物品申领");
                    break;
                case 8:
                    vh.tv_type.setText("打印申请");
                    break;
                case 9:
                    vh.tv_type.setText("在线报修");
                    break;
                default:
                    vh.tv_type.setText("");
                    break;
            }
        }
        vh.tv_agree.setText(approvalBean.getAgree());
        // Colour codes 0, 1 and 2 map to red, green and title blue; any other code leaves the
        // colour unchanged.
        switch (approvalBean.getColor()) {
            case 0:
                vh.tv_agree.setTextColor(ContextCompat.getColor(activity,R.color.red_2));
                break;
            case 1:
                vh.tv_agree.setTextColor(ContextCompat.getColor(activity,R.color.green));
                break;
            case 2:
                vh.tv_agree.setTextColor(ContextCompat.getColor(activity,R.color.titleblue));
                break;
        }
        return view;
    }

    private class ViewHolder {
        ImageView iv_icon;
        TextView tv_name;
        TextView tv_type;
        TextView tv_time;
        TextView tv_agree;

        private ViewHolder(View convertView) {
            iv_icon = (ImageView) convertView.findViewById(R.id.iv_icon);
            tv_name = (TextView) convertView.findViewById(R.id.tv_name);
            tv_time = (TextView) convertView.findViewById(R.id.tv_time);
            tv_agree = (TextView) convertView.findViewById(R.id.tv_agree);
            tv_type = (TextView) convertView.findViewById(R.id.tv_apply_type);
            // The type view is shown only for adapters built with isShowType; otherwise it keeps
            // the visibility set in the layout.
            if (isShowType) {
                tv_type.setVisibility(View.VISIBLE);
            }
            convertView.setTag(this);
        }
    }
}
