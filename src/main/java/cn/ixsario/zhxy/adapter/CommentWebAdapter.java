/*
 * Shows comments in a ListView: each row has an avatar, a commenter name, the comment text and a
 * time string, all taken from a CommentBean. The adapter holds a reference to the caller's list,
 * and refreshAdapter swaps it and redraws. Row views are created once and reused through a
 * ViewHolder, which stores itself as the row's tag.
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
import cn.ixsario.zhxy.bean.CommentListBean;

import java.util.List;

public class CommentWebAdapter extends BaseAdapter {
    private Activity activity;
    private List<CommentListBean.DataBean.CommentBean> commentBeanList;

    public CommentWebAdapter(Activity activity, List<CommentListBean.DataBean.CommentBean> commentBeanList) {
        this.activity = activity;
        this.commentBeanList = commentBeanList;
    }

    /**
     * This keeps the caller's list reference, not a copy. A null list is allowed, because getCount
     * then reports zero rows.
     */
    public void refreshAdapter(List<CommentListBean.DataBean.CommentBean> commentBeanList) {
        this.commentBeanList = commentBeanList;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return commentBeanList == null ? 0 : commentBeanList.size();
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        // The id is the position, so ids follow row order rather than a particular comment across
        // refreshes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            // Passing the parent with false gives the row the parent's layout params without
            // attaching it. The ListView attaches it after getView returns.
            convertView = LayoutInflater.from(activity).inflate(R.layout.item_comment, parent, false);
            // The ViewHolder constructor calls setTag on the row, which is why the else branch can
            // read the holder back from getTag.
            holder = new ViewHolder(convertView);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        CommentListBean.DataBean.CommentBean commentBean = commentBeanList.get(position);
        ImgLoadUtil.load(activity, commentBean.getHead(), holder.iv_icon);
        holder.tv_discuss_name.setText(commentBean.getTalkname());
        holder.tv_discuss_content.setText(commentBean.getTalk());
        // The time is shown exactly as the bean gives it, without any formatting.
        holder.tv_discuss_time.setText(commentBean.getTime());

        return convertView;
    }

    private class ViewHolder {
        private ImageView iv_icon;
        private TextView tv_discuss_name;
        private TextView tv_discuss_content;
        private TextView tv_discuss_time;

        ViewHolder(View convertView) {
            this.iv_icon = (ImageView)convertView.findViewById(R.id.iv_icon);
            this.tv_discuss_name = (TextView)convertView.findViewById(R.id.tv_discuss_name);
            this.tv_discuss_content = (TextView)convertView.findViewById(R.id.tv_discuss_content);
            this.tv_discuss_time = (TextView)convertView.findViewById(R.id.tv_discuss_time);
            convertView.setTag(this);
        }
    }
}
