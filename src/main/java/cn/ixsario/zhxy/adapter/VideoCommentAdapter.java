/*
 * Fills video comment rows with nickname, time and comment text through CommonAdapter's
 * ViewHolder.
 */
package cn.ixsario.zhxy.adapter;

import android.content.Context;

import cn.ixsario.zhxy.R;
import cn.ixsario.zhxy.bean.VideoCommentEntity;

public class VideoCommentAdapter extends CommonAdapter<VideoCommentEntity.DataBean.CommentsBean> {
    public VideoCommentAdapter(Context context, int layoutId) {
        super(context, layoutId);
    }

    @Override
    public void convert(ViewHolder holder, VideoCommentEntity.DataBean.CommentsBean t) {
        // Fields are set only when the holder was built from videocomment_lv; a holder with any
        // other layout is left untouched.
        switch (holder.getLayoutId()) {
            case R.layout.videocomment_lv:
                holder.setText(R.id.videoComment_nick, t.getNick());
                holder.setText(R.id.videoComment_time, t.getDatetime());
                holder.setText(R.id.videoComment_content, t.getComment());
                break;
        }
    }
}
