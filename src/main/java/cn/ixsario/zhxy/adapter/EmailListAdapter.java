/*
 * Fills a ListView of mail items for the inbox or the sent box, chosen by the type given to the
 * constructor. Each row shows the title, the creation date as yyyy-MM-dd, an optional label for
 * the mail's style, and a status text. Inbox rows show read or unread, and sent-box rows show a
 * fixed sent label. refreshAdapter swaps the list reference and redraws. Row views are cached in a
 * ViewHolder kept in the row's tag.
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
import cn.ixsario.zhxy.bean.EmailInfoBean;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class EmailListAdapter extends BaseAdapter {
    private Activity activity;
    //1收件邮箱，2发件邮箱
    private int type;
    private List<EmailInfoBean> emailBeenList;

    public EmailListAdapter(Activity activity, List<EmailInfoBean> emailBeenList, int type) {
        this.activity = activity;
        this.type = type;
        this.emailBeenList = emailBeenList;
    }

    /**
     * This keeps the caller's list reference rather than a copy. A null list is allowed, since
     * getCount then returns zero.
     */
    public void refreshAdapter(List<EmailInfoBean> emailBeenList) {
        this.emailBeenList = emailBeenList;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return emailBeenList == null ? 0 : emailBeenList.size();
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
        ViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(activity).inflate(R.layout.item_approvalist, parent, false);
            holder = new ViewHolder(convertView);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        EmailInfoBean emailBean = emailBeenList.get(position);
        holder.tv_name.setText(emailBean.getTitle());

        Date createTime = new Date(emailBean.getCreateTime());
        // The date uses the default locale and time zone, and a new formatter is built for each
        // row.
        SimpleDateFormat sdFormatter = new SimpleDateFormat("yyyy-MM-dd");
        holder.tv_time.setText(sdFormatter.format(createTime));

        // A null style hides the label. Codes "1" to "5" each map to their own label text.
        if (emailBean.getXxStyle() != null) {
            holder.tv_type.setVisibility(View.VISIBLE);
            // 1：建议信,2：求助信，3：投诉信，4：询问信,5：其他
            switch (emailBean.getXxStyle()) {
                case "1":
                    holder.tv_type.setText("建议邮件");
                    break;
                case "2":
                    holder.tv_type.setText("求助邮件");
                    break;
                case "3":
                    holder.tv_type.setText("投诉邮件");
                    break;
                case "4":
                    holder.tv_type.setText("咨询邮件");
                    break;
                case "5":
                    holder.tv_type.setText("其他邮件");
                    break;
            }
        } else {
            holder.tv_type.setVisibility(View.GONE);
        }
        // Inbox rows translate the received status code into unread or read text.
        if (1 == type & emailBean.getReceivedStatus() != null) {
            //0是未读，1是已读
            switch (emailBean.getReceivedStatus()) {
                case "0":
                    holder.tv_agree.setText("未读");
                    break;
                case "1":
                    holder.tv_agree.setText("已读");
                    break;
            }
        } else if (2 == type && emailBean.getSendStatus() != null) {
            //发件只显示已发送
            holder.tv_agree.setText("已发送");
        }


        return convertView;
    }

    private class ViewHolder {
        ImageView iv_icon;
        TextView tv_name;
        TextView tv_time;
        TextView tv_agree;
        TextView tv_type;

        private ViewHolder(View convertView) {
            this.iv_icon = (ImageView) convertView.findViewById(R.id.iv_icon);
            this.tv_name = (TextView) convertView.findViewById(R.id.tv_name);
            this.tv_time = (TextView) convertView.findViewById(R.id.tv_time);
            this.tv_agree = (TextView) convertView.findViewById(R.id.tv_agree);
            this.tv_type = (TextView) convertView.findViewById(R.id.tv_apply_type);
            // The label starts visible when the row is created, and getView hides it for mails
            // that have no style.
            this.tv_type.setVisibility(View.VISIBLE);
            convertView.setTag(this);
        }
    }
}
