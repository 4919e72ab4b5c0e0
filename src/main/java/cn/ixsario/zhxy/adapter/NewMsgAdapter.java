/*
 * Lists message notifications for comments and likes on posts. Each row shows the commenter's
 * avatar and name, the comment text and time, and either the post's picture or its text. addRes
 * appends a page and upDateRes replaces the contents in place, each notifying the list view. Both
 * change the list given to the constructor, so that list must be non-null and modifiable. getView
 * inflates a fresh row on every call and fills it from the message at that position.
 */
package cn.ixsario.zhxy.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import cn.hhh.commonlib.utils.ImgLoadUtil;
import cn.ixsario.zhxy.R;
import cn.ixsario.zhxy.bean.NewMsgInfoJson;

import java.util.List;

public class NewMsgAdapter extends BaseAdapter {
    private Context context;

    private LayoutInflater inflater;
    private List<NewMsgInfoJson.DataEntity.MessagesEntity> list;
    /**
     * Held as a field but reassigned on every getView call, so it only ever refers to the row
     * bound last.
     */
    private NewMsgAdapter.ViewHolder viewHolder;

    public NewMsgAdapter(Context context, List<NewMsgInfoJson.DataEntity.MessagesEntity> list) {

        this.list = list;
        this.context = context;
        inflater = LayoutInflater.from(context);
    }

    /**
     * Appends to the same list object passed to the constructor, so the caller's list grows too.
     */
    public void addRes(List<NewMsgInfoJson.DataEntity.MessagesEntity> list) {
        this.list.addAll(list);
        notifyDataSetChanged();
    }

    /**
     * Clears first and then copies, so passing the adapter's own list in would leave it empty.
     */
    public void upDateRes(List<NewMsgInfoJson.DataEntity.MessagesEntity> list) {
        this.list.clear();
        this.list.addAll(list);
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return list == null ? 0 : list.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns the boxed position, not the message.
        return position;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        viewHolder = null;
        if (viewHolder == null) {
            viewHolder = new NewMsgAdapter.ViewHolder();
            convertView = inflater.inflate(R.layout.item_newmsg, null);
            viewHolder.msg_name = (TextView) convertView.findViewById(R.id.msg_name);
            viewHolder.msg_icon = (ImageView) convertView.findViewById(R.id.msg_icon);
            viewHolder.msg_time = (TextView) convertView.findViewById(R.id.msg_time);
            viewHolder.msg_nl = (TextView) convertView.findViewById(R.id.msg_nl);//评论内容
            viewHolder.msg_iv = (ImageView) convertView.findViewById(R.id.msg_iv);
            viewHolder.like = (ImageView) convertView.findViewById(R.id.msg_zan);
            viewHolder.msg_tx = (TextView) convertView.findViewById(R.id.msg_tx);
        } else {
            viewHolder = (NewMsgAdapter.ViewHolder) convertView.getTag();
        }

        NewMsgInfoJson.DataEntity.MessagesEntity msg = list.get(position);

        // Avatar and name are set only when present; otherwise the freshly inflated row keeps the
        // layout's defaults.
        if (!TextUtils.isEmpty(msg.getCommentUserHead())) {

            ImgLoadUtil.load(context, msg.getCommentUserHead(), viewHolder.msg_icon);
        }
        if (!TextUtils.isEmpty(msg.getCommentUserName())) {
            viewHolder.msg_name.setText(msg.getCommentUserName());
        }
        //评论为空
        if (!TextUtils.isEmpty(msg.getCommentContent())) {
            viewHolder.msg_nl.setText(msg.getCommentContent());
        } else {
            // A blank comment shows as a single space, and so does a blank time below.
            viewHolder.msg_nl.setText(" ");
        }
        //时间为空
        if (!TextUtils.isEmpty(msg.getTime())) {
            viewHolder.msg_time.setText(msg.getTime());
        } else {
            viewHolder.msg_time.setText(" ");
        }
        // With a post picture, the image is loaded from a fixed storage host plus getPostPic and
        // the text view is hidden. Without one, the image is hidden and the post text is shown,
        // with null content appearing as "null".
        if (!TextUtils.isEmpty(msg.getPostPic())) {
            ImgLoadUtil.load(context, "http://wins-oss.oss-cn-hangzhou.aliyuncs.com/" + msg.getPostPic(), viewHolder.msg_iv);
            viewHolder.msg_tx.setVisibility(View.GONE);
        } else {
            viewHolder.msg_iv.setVisibility(View.GONE);
            viewHolder.msg_tx.setText("" + msg.getContent()); //帖子内容
        }
        // isDel equal to 1 replaces the comment text set above with the deleted notice.
        if (msg.getIsDel() != 0 && msg.getIsDel() == 1) {
            viewHolder.msg_nl.setText("改评论已删除"); //评论已删除
        }

        // Type 1 hides the like icon, type 2 shows it and hides the comment text, and other types
        // leave the layout defaults.
        if (msg.getType() == 1) {
            viewHolder.like.setVisibility(View.GONE);
        } else if (msg.getType() == 2) {
            viewHolder.like.setVisibility(View.VISIBLE);
            viewHolder.msg_nl.setVisibility(View.GONE);
        }
        return convertView;
    }

    private class ViewHolder {
        private TextView msg_name;
        private TextView msg_time;
        private TextView msg_nl;
        private ImageView msg_icon;
        private ImageView msg_iv;
        private ImageView like;//点赞
        private TextView msg_tx; //如果该帖子无图片
    }

}
