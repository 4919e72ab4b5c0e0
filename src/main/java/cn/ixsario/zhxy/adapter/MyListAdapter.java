/*
 * Builds comment lines under a post as new TextViews, one for each CommentsEntity, and styles the
 * commenter's name and, for replies, the name being replied to. Replies read "A回复B:content" and
 * are styled by getStyleText1; plain comments read "A:content" and are styled by getStyleText.
 * Each line is tagged "noticePos-position" and uses the click listener passed in, so one listener
 * can tell which post and which comment was tapped.
 */
package cn.ixsario.zhxy.adapter;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.TextAppearanceSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.ixsario.zhxy.R;
import cn.ixsario.zhxy.bean.PersonMsgJson;
import cn.ixsario.zhxy.utils.DeviceUtils;

import java.util.List;

public class MyListAdapter extends BaseAdapter {
    private List<PersonMsgJson.DataEntity.PostsEntity.CommentsEntity> replyInfos;
    private Context context;
    private int noticePos;
    private View.OnClickListener commentItemOnClick;

    public MyListAdapter(List<PersonMsgJson.DataEntity.PostsEntity.CommentsEntity> replyInfos, Context context, String user_id, int noticePos, View.OnClickListener commentItemOnClick) {
        this.replyInfos = replyInfos;
        this.context = context;
        this.noticePos = noticePos;
        this.commentItemOnClick = commentItemOnClick;
    }

    @Override
    public int getCount() {
        return replyInfos.size();
    }

    @Override
    public Object getItem(int position) {
        return replyInfos.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // convertView is ignored, and a new TextView is made on every call, so no state carries
        // over between rows.
        TextView childView = new TextView(context);
        childView.setPadding(DeviceUtils.dip2px(context,3),DeviceUtils.dip2px(context,4),DeviceUtils.dip2px(context,3),DeviceUtils.dip2px(context,4));
        PersonMsgJson.DataEntity.PostsEntity.CommentsEntity replyInfo = replyInfos.get(position);
        // The reply form needs a non-empty replied-to name and a non-null user name. With a null
        // user name the view gets no text but is still tagged and clickable.
        if (!TextUtils.isEmpty(replyInfo.getCommentedUserName()) && replyInfo.getUserName() != null) {
            // LinkMovementMethod is needed for the ClickableSpan name ranges to receive touches.
            childView.setMovementMethod(LinkMovementMethod.getInstance());
            childView.setText(getStyleText1(replyInfo.getUserName() + "回复" + replyInfo.getCommentedUserName() + ":" + replyInfo.getContent(), replyInfo.getUserName().length(), replyInfo.getCommentedUserName().length(), context), TextView.BufferType.SPANNABLE);
        } else {
            if (replyInfo.getUserName()!=null) {
                childView.setMovementMethod(LinkMovementMethod.getInstance());
                childView.setText(getStyleText(replyInfo.getUserName() + ":" + replyInfo.getContent(), replyInfo.getUserName().length(), context), TextView.BufferType.SPANNABLE);
            }
        }
        // With noticePos 2 and position 5 the tag is "2-5".
        childView.setTag(noticePos+"-"+position);
        childView.setOnClickListener(commentItemOnClick);
        return childView;
    }

    //评论中用户名的可点击样式
    private class ShuoMClickableSpan extends ClickableSpan {
        String string;
        Context context;

        ShuoMClickableSpan(String string, Context context) {
            this.string = string;
            this.context = context;
        }

        @Override
        public void updateDrawState(TextPaint ds) {
            ds.setColor(context.getResources().getColor(R.color.friendster_text_color));
        }

        @Override
        public void onClick(View widget) {
        }
    }


    //对nameLength截取的长度字段换做颜色
    private SpannableString getStyleText(String titile, int nameLength, Context acitivty) {
        SpannableString styledText = new SpannableString(titile);
        styledText.setSpan(new TextAppearanceSpan(acitivty, R.style.friendster_text_style1), 0, titile.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        styledText.setSpan(new TextAppearanceSpan(acitivty, R.style.friendster_text_style), 0, nameLength, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        return styledText;
    }
    //对nameLength截取的长度字段换做颜色
    private SpannableString getStyleText1(String titile, int nameLength1, int nameLength2, Context acitivty) {
        SpannableString styledText = new SpannableString(titile);
        styledText.setSpan(new ShuoMClickableSpan(titile.substring(0, nameLength1), acitivty), 0, nameLength1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        styledText.setSpan(new TextAppearanceSpan(acitivty, R.style.friendster_text_style1), nameLength1, nameLength1 + 2, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        styledText.setSpan(new ShuoMClickableSpan(titile.substring(nameLength1 + 2, nameLength2 + nameLength1 + 2), acitivty), nameLength1 + 2, nameLength2 + nameLength1 + 2, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        styledText.setSpan(new TextAppearanceSpan(acitivty, R.style.friendster_text_style1), nameLength2 + nameLength1 + 2, titile.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        return styledText;
    }

}
