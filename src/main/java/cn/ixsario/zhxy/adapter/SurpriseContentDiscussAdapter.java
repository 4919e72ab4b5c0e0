/*
 * Binds a list of comment entries to rows showing avatar, user name, relative time, praise count,
 * comment text and a praise icon. Rows are recycled through an Item of cached views held as the
 * view's tag. The list, inflater and activity come from OldBaseAdapter. Tapping the icon on a
 * comment not yet praised hands the row's position to SurpriseContentDiscussActivity.commFavoTask,
 * so the adapter must be built with that activity.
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
import cn.ixsario.zhxy.bean.ContenJson;
import cn.ixsario.zhxy.ui.information.activity.SurpriseContentDiscussActivity;
import cn.ixsario.zhxy.utils.DataUtils;

import java.util.List;

public class SurpriseContentDiscussAdapter extends OldBaseAdapter {

    public SurpriseContentDiscussAdapter(Activity activity, List listData) {
        super(activity, listData);
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        Item item;
        // Each element of listData must be a CommentsEntity; any other type fails this cast.
        ContenJson.DataEntity.CommentsEntity commentsEntity = (ContenJson.DataEntity.CommentsEntity) listData.get(position);
        if (convertView == null) {
            item = new Item();
            // Views are looked up once per new row and kept in the Item set as the tag, so
            // recycled rows skip the findViewById calls.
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
        
        // When the head or name is null the view is cleared, so a recycled row does not keep
        // another comment's avatar or name.
        if (commentsEntity.getUserHead() != null) {
            ImgLoadUtil.load(activity, commentsEntity.getUserHead(), item.surprise_content_discuss_img);
        } else {
            item.surprise_content_discuss_img.setImageDrawable(null);
        }
        if (commentsEntity.getUserName() != null) {
            item.surprise_content_discuss_name.setText(commentsEntity.getUserName() + "");
        } else {
            item.surprise_content_discuss_name.setText("");
        }

        // DataUtils turns the creation time into text relative to now before display. The praise
        // count and content are joined with an empty string to become text.
        item.surprise_content_discuss_time.setText(DataUtils.getTimeByCurrentTime(commentsEntity.getCreateTime()) + "");
        item.surprise_content_discuss_num.setText(commentsEntity.getPraiseNum() + "");
        item.surprise_content_discuss_content.setText(commentsEntity.getContent() + "");
        // An isPraise of 0 means the comment can still be praised, so the gread icon is shown and
        // made clickable. Any other value shows ungread and removes the listener, so a recycled
        // icon that was clickable stops reacting.
        if (commentsEntity.getIsPraise() == 0) {
            item.surprise_content_discuss_num_img.setImageDrawable(activity.getResources().getDrawable(R.drawable.gread));
            // The position is stored on the icon and read back on click, so a recycled icon
            // reports the row it shows now rather than the row it was first bound for.
            item.surprise_content_discuss_num_img.setTag(position);
            item.surprise_content_discuss_num_img.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int postion = Integer.valueOf(v.getTag() + "");
                    ((SurpriseContentDiscussActivity) activity).commFavoTask(postion);
                }
            });
        } else {
            item.surprise_content_discuss_num_img.setImageDrawable(activity.getResources().getDrawable(R.drawable.ungread));
            item.surprise_content_discuss_num_img.setOnClickListener(null);
        }

        return convertView;
    }

    /**
     * Holds the six child views of one row so getView looks them up only once.
     */
    private class Item {
        private ImageView surprise_content_discuss_img;
        private TextView surprise_content_discuss_name;
        private TextView surprise_content_discuss_time;
        private TextView surprise_content_discuss_num;
        private TextView surprise_content_discuss_content;
        private ImageView surprise_content_discuss_num_img;
    }
}
