/*
 * Supplies one ImageView per picture of a post to a grid, loading each picture by URL. A null
 * picture list gives an empty grid.
 */
package cn.ixsario.zhxy.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import cn.hhh.commonlib.utils.ImgLoadUtil;
import cn.ixsario.zhxy.bean.PersonMsgJson;
import cn.ixsario.zhxy.utils.DeviceUtils;

import java.util.List;

/**
 * 一条说说的九宫格图片
 */
public class FindFriendsListItemAdapter extends BaseAdapter {
    private Context context;
    private List<PersonMsgJson.DataEntity.PostsEntity.PicsEntity> pics;

    public FindFriendsListItemAdapter(Context context, List<PersonMsgJson.DataEntity.PostsEntity.PicsEntity> pics) {
        this.context = context;
        this.pics = pics;
    }

    @Override
    public int getCount() {
        return pics == null ? 0 : pics.size();
    }

    @Override
    public Object getItem(int position) {
        return pics.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Rows are plain ImageViews, so a recycled view is cast back directly.
        ImageView image = (ImageView) convertView;
        if (image == null) {
            image = new ImageView(context);
            // Each cell fills the column width at a fixed 80dp height; center crop fills it
            // without distortion, cutting off the overflow.
            image.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, DeviceUtils.dip2px(context, 80)));
            image.setScaleType(ImageView.ScaleType.CENTER_CROP);
        }
        // The stored url is appended to a fixed image host; ImgLoadUtil then passes the result
        // through ServerUrl.resolve, so the server property also redirects these images.
        ImgLoadUtil.load(context, "http://image-store.example/" + pics.get(position).getUrl(), image);
        return image;
    }
}
