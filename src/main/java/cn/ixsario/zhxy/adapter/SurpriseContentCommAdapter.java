/*
 * Shows the comments under a surprise post: avatar, name, time, like count, text and a like icon.
 * Rows come from the list held by OldBaseAdapter, which also supplies the activity and the layout
 * inflater used here. The icon depends on the comment's like state. State 0 gets one drawable and
 * a click listener that carries the row position; any other value gets another drawable and no
 * listener.
 */
package cn.ixsario.zhxy.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import cn.hhh.commonlib.utils.ImgLoadUtil;
import cn.ixsario.zhxy.R;
import cn.ixsario.zhxy.base.OldBaseAdapter;
import cn.ixsario.zhxy.bean.Comment;

import java.util.List;

/**
 * 惊喜评论
 */
public class SurpriseContentCommAdapter extends OldBaseAdapter {


    public SurpriseContentCommAdapter(Activity activity, List listData) {
        super(activity, listData);
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        Item item;

        // Entries must be Comment objects; anything else fails this cast.
        final Comment comment = (Comment) listData.get(position);

        if (convertView == null) {
            item = new Item();
            // Inflated without a parent, so the layout params of the layout's root are not
            // applied.
            convertView = layoutInflater.inflate(R.layout.item_surprise_content_discuss, null);

            item.surprise_content_discuss_img = (ImageView) convertView.findViewById(R.id.surprise_content_discuss_img);
            item.surprise_content_discuss_name = (TextView) convertView.findViewById(R.id.surprise_content_discuss_name);
            item.surprise_content_discuss_time = (TextView) convertView.findViewById(R.id.surprise_content_discuss_time);
            item.surprise_content_discuss_num = (TextView) convertView.findViewById(R.id.surprise_content_discuss_num);
            item.surprise_content_discuss_content = (TextView) convertView.findViewById(R.id.surprise_content_discuss_content);

            item.surprise_content_discuss_num_img = (ImageView) convertView.findViewById(R.id.surprise_content_discuss_num_img);
            convertView.setTag(item);
        } else {
            item = (Item) convertView.getTag();
        }

        // The avatar is loaded from the comment's image address on every bind.
        ImgLoadUtil.load(activity,comment.getImgurl(),item.surprise_content_discuss_img);
        // Appending "" turns each value into a String before setText, so a null field shows as the
        // text null.
        item.surprise_content_discuss_name.setText(comment.getName() + "");
        item.surprise_content_discuss_time.setText(comment.getOpertime() + "");
        /**
         * 点赞数量显示
         */
        item.surprise_content_discuss_num.setText(comment.getCommfavo() + "");

        item.surprise_content_discuss_content.setText(comment.getCommtxt() + "");
        /**
         * 点赞图标显示
         */
        if (comment.getIscommfavo() == 0) {
            item.surprise_content_discuss_num_img.setImageDrawable(activity.getResources().getDrawable(R.drawable.gread));
            item.surprise_content_discuss_num_img.setTag(position);
            item.surprise_content_discuss_num_img.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // 只解析位置标记，不做其他处理
                    Integer.valueOf("" + v.getTag());
                }
            });
        } else {
            item.surprise_content_discuss_num_img.setImageDrawable(activity.getResources().getDrawable(R.drawable.ungread));
            // Clearing the listener keeps a recycled row from holding the handler of an earlier
            // row in state 0.
            item.surprise_content_discuss_num_img.setOnClickListener(null);
        }
        return convertView;
    }

    private class Item {
        private ImageView surprise_content_discuss_img;
        private TextView surprise_content_discuss_name, surprise_content_discuss_time,
                surprise_content_discuss_num, surprise_content_discuss_content;
        private ImageView surprise_content_discuss_num_img;
    }

}
