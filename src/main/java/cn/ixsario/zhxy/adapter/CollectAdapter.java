/*
 * Binds a list of collected articles to recycled rows of a ListView, using the activity, inflater
 * and list that OldBaseAdapter keeps. Each row's views are looked up once and kept in an Item
 * holder stored as the row's tag. On every call the row is filled with the title, the author name,
 * a creation time formatted by DataUtils, and a cover image loaded through ImgLoadUtil.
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
import cn.ixsario.zhxy.bean.MyCollectJson;
import cn.ixsario.zhxy.utils.DataUtils;

import java.util.List;

public class CollectAdapter extends OldBaseAdapter {

    public CollectAdapter(Activity activity, List listData) {
        super(activity, listData);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        Item item;
        // A null convertView means there is no recycled row, so a new one is inflated and its view
        // lookups are cached. Otherwise the holder stored in the tag is reused.
        if (convertView == null) {
            item = new Item();
            // Inflating with a null parent gives a row without parent layout params.
            convertView = layoutInflater.inflate(R.layout.item_listview_collection,null);
            item.item_collection_tv_title = (TextView) convertView.findViewById(R.id.item_collection_tv_title);
            item.item_collection_tv_auname = (TextView) convertView.findViewById(R.id.item_collection_tv_auname);
            item.item_collection_tv_issuetime = (TextView) convertView.findViewById(R.id.item_collection_tv_issuetime);
            item.item_collection_tv_readnum = (TextView) convertView.findViewById(R.id.item_collection_tv_readnum);
            item.item_collection_iv_coverimg = (ImageView) convertView.findViewById(R.id.item_collection_iv_coverimg);
            convertView.setTag(item);
        } else {
            item = (Item) convertView.getTag();
        }
        // The raw list must hold only InformationsEntity items, or this cast throws a
        // ClassCastException.
        MyCollectJson.DataEntity.InformationsEntity collection = (MyCollectJson.DataEntity.InformationsEntity) listData.get(position);
        item.item_collection_tv_title.setText(collection.getTitle());
        item.item_collection_tv_issuetime.setText(DataUtils.getTimeByCurrentTime(collection.getCreateTime()));
        ImgLoadUtil.load(activity,collection.getHead(),item.item_collection_iv_coverimg);
        item.item_collection_tv_auname.setText(collection.getUserName());

        return convertView;
    }

    class Item {
        private TextView item_collection_tv_title;
        private TextView item_collection_tv_auname;
        private TextView item_collection_tv_readnum;
        private TextView item_collection_tv_issuetime;
        private ImageView item_collection_iv_coverimg;
    }
}
