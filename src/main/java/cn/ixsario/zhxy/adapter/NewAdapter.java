/*
 * Binds news items to rows that all come from one layout: a header image sized to the screen
 * width, a title, a view count, an author and a relative time. getView picks a branch by
 * getItemViewType. The TOP_TYPE branch fills the row and sets a click that opens
 * SurpriseContentActivity with the item's id under "adid". setData swaps the list without
 * notifying, so the caller has to call notifyDataSetChanged for the change to show.
 */
package cn.ixsario.zhxy.adapter;

import android.app.Activity;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.hhh.commonlib.utils.ImgLoadUtil;
import cn.ixsario.zhxy.R;
import cn.ixsario.zhxy.bean.AdvJson;
import cn.ixsario.zhxy.ui.information.activity.SurpriseContentActivity;
import cn.ixsario.zhxy.utils.DataUtils;
import cn.ixsario.zhxy.utils.ScreenUtil;

import java.util.List;

public class NewAdapter extends BaseAdapter {
    /**
     * Row type codes matched against getItemViewType. The class overrides neither getItemViewType
     * nor getViewTypeCount, so BaseAdapter's default gives type 0, TOP_TYPE, for every row.
     */
    private static final int TOP_TYPE = 0;
    private static final int ONE_IMG_RIGHT = 1;
    private static final int ONE_IMG_LEFT = 2;
    private static final int THREE_IMG = 3;
    private LayoutInflater inflater;
    private Activity activity;
    private List<AdvJson.DataEntity.InformationsEntity> list;

    public NewAdapter(Activity activity, List<AdvJson.DataEntity.InformationsEntity> list) {
        this.activity = activity;
        inflater = LayoutInflater.from(activity);
        this.list = list;
    }

    @Override
    public int getCount() {
        return list == null ? 0 : list.size();
    }

    @Override
    public Object getItem(int i) {
        return list.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    /**
     * Replaces the list reference only; nothing redraws until notifyDataSetChanged is called.
     */
    public void setData(List<AdvJson.DataEntity.InformationsEntity> list) {
        this.list = list;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        int type = getItemViewType(i);
        Item item;
        AdvJson.DataEntity.InformationsEntity data = list.get(i);
        if (view == null) {
            item = new Item();
            // Inflated with a null parent, so the root's layout params from the XML are not
            // applied; the image sizing below is set in code instead.
            view = inflater.inflate(R.layout.super_fragment_three, null);
            item.super_fragment_three_item = (RelativeLayout) view.findViewById(R.id.super_fragment_three_item);
            item.new_adapter_top_img = (ImageView) view.findViewById(R.id.new_adapter_top_img);
            item.new_adapter_top_tv = (TextView) view.findViewById(R.id.new_adapter_top_tv);
            item.surprise_item_three_number = (TextView) view.findViewById(R.id.surprise_item_three_number);
            item.surprise_item_three_name = (TextView) view.findViewById(R.id.surprise_item_three_name);
            item.surprise_item_three_time = (TextView) view.findViewById(R.id.surprise_item_three_time);
            // Stretches the header image to the full screen width and caps its height at two
            // thirds of that: on a 1080 px screen, width 1080 and max height 720. This runs only
            // at inflation, so recycled rows keep the size they were created with.
            int screenWidth = ScreenUtil.getScreenWidth(activity);
            ViewGroup.LayoutParams layoutParams = item.new_adapter_top_img.getLayoutParams();
            layoutParams.width = screenWidth;
            layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            item.new_adapter_top_img.setLayoutParams(layoutParams);
            item.new_adapter_top_img.setMaxWidth(screenWidth);
            item.new_adapter_top_img.setMaxHeight(screenWidth * 2 / 3);
            view.setTag(item);
        } else {
            item = (Item) view.getTag();
        }

        switch (type) {
            case TOP_TYPE:
                double d = ScreenUtil.getScreenWidth(activity) - ScreenUtil.dip2px(activity, 22);
                ImgLoadUtil.load(activity, data.getHead(), item.new_adapter_top_img);
                item.new_adapter_top_tv.setText("" + data.getTitle());
                item.surprise_item_three_number.setText("" + data.getViewNum());
                item.surprise_item_three_name.setText("" + data.getUserName());
                item.surprise_item_three_time
                        .setText(DataUtils.getShortTimeByCurrentTime(data.getCreateTime()));
                // Stores the item as the row's tag so the listener reads the bound item at click
                // time rather than capturing it.
                item.super_fragment_three_item.setTag(data);
                item.super_fragment_three_item.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        AdvJson.DataEntity.InformationsEntity tag =
                                (AdvJson.DataEntity.InformationsEntity) view
                                        .getTag();
                        Intent intent = new Intent();
                        intent.setClass(activity, SurpriseContentActivity.class);
                        intent.putExtra("adid", tag.getId());
                        activity.startActivity(intent);
                    }
                });
                break;
            case ONE_IMG_RIGHT:
                break;
            case ONE_IMG_LEFT:
                // This branch sets only a click on the image, which opens SurpriseContentActivity
                // without an id extra; it fills none of the row's text or images.
                item.new_adapter_top_img.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Intent intent = new Intent();
                        intent.setClass(activity, SurpriseContentActivity.class);
                        activity.startActivity(intent);
                    }
                });

                break;
            case THREE_IMG:
                break;
        }
        return view;
    }


    private class Item {

        private RelativeLayout super_fragment_three_item;
        private ImageView new_adapter_top_img;
        private TextView new_adapter_top_tv;
        private TextView surprise_item_three_number;
        private TextView surprise_item_three_name;
        private TextView surprise_item_three_time;
    }
}
