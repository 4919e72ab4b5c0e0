/*
 * Backs a list of album rows, one per Myalbumitem, each showing a date and previews of up to three
 * pictures from that item's entity list. getView reuses rows through a ViewHolder stored as the
 * row view's tag, then fills in the date and the previews. It also attaches a click listener that
 * opens AblumPicActivity with the item's whole picture list and its date. data1 is reassigned on
 * every getView call and only ever holds the list of the row bound most recently.
 */
package cn.ixsario.zhxy.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.hhh.commonlib.utils.ImgLoadUtil;
import cn.ixsario.zhxy.R;
import cn.ixsario.zhxy.bean.MyalbumEntity;
import cn.ixsario.zhxy.bean.Myalbumitem;
import cn.ixsario.zhxy.ui.my.activity.AblumPicActivity;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class MyalbumAdapter extends BaseAdapter {
    /**
     * Public, but reset on each getView call, so reading it outside getView gives the picture list
     * of whichever row was drawn last.
     */
    public List<MyalbumEntity> data1;

    /**
     * One entry per row; getCount and getItem index straight into it, so it has to be non-null.
     */
    public List<Myalbumitem> myalbumitem;
    private Context ct;


    public MyalbumAdapter(Context ct, List<Myalbumitem> myalbumitem) {
        this.ct = ct;
        this.myalbumitem = myalbumitem;
    }

    @Override
    public int getCount() {
        return myalbumitem.size();
    }

    @Override
    public Object getItem(int i) {
        return myalbumitem.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup viewGroup) {
        data1 = new ArrayList<>();
        ViewHolder viewHolder;
        // A new row inflates the layout once and caches its five child views in a ViewHolder tag;
        // recycled rows take them from the tag instead.
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = View.inflate(ct, R.layout.item_myalbum_lv, null);
            viewHolder.ll_item_myalbum = (LinearLayout) convertView.findViewById(R.id.ll_item_myalbum);
            viewHolder.date = (TextView) convertView.findViewById(R.id.tv_date);
            viewHolder.img1 = (ImageView) convertView.findViewById(R.id.iv_img1);
            viewHolder.img2 = (ImageView) convertView.findViewById(R.id.iv_img2);
            viewHolder.img3 = (ImageView) convertView.findViewById(R.id.iv_img3);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        data1 = myalbumitem.get(position).myalbumitem;
        // The date text is getTime1() converted with toString() and trimmed.
        viewHolder.date.setText(myalbumitem.get(position).getTime1().toString().trim());
        // recycled rows may have hidden images from a previous item
        viewHolder.img2.setVisibility(View.VISIBLE);
        viewHolder.img3.setVisibility(View.VISIBLE);
        // The preview count follows the list size: 1 picture fills img1 and hides the other two, 2
        // fill img1 and img2 and hide img3, and 3 or more fill all three and ignore the rest. With
        // 0 pictures nothing is loaded, so img1 keeps whatever image the recycled row last had.
        if (data1.size() == 1) {
            ImgLoadUtil.load(ct, data1.get(0).getUrl(), viewHolder.img1);
            viewHolder.img2.setVisibility(View.GONE);
            viewHolder.img3.setVisibility(View.GONE);
        } else if (data1.size() == 2) {
            ImgLoadUtil.load(ct, data1.get(0).getUrl(), viewHolder.img1);
            ImgLoadUtil.load(ct, data1.get(1).getUrl(), viewHolder.img2);
            viewHolder.img3.setVisibility(View.GONE);
        } else if (data1.size() >= 3) {
            ImgLoadUtil.load(ct, data1.get(0).getUrl(), viewHolder.img1);
            ImgLoadUtil.load(ct, data1.get(1).getUrl(), viewHolder.img2);
            ImgLoadUtil.load(ct, data1.get(2).getUrl(), viewHolder.img3);
        }
        // A fresh listener is set on every bind; it reads myalbumitem through the captured
        // position at click time, so it sends the row's data as it stands when tapped.
        viewHolder.ll_item_myalbum.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent();
                Bundle bundle = new Bundle();
                intent.setClass(ct, AblumPicActivity.class);
                // The receiving activity reads the extras "piclist" and "time". The cast needs the
                // row's list object to implement Serializable, or the click throws
                // ClassCastException.
                bundle.putSerializable("piclist", (Serializable) myalbumitem.get(position).myalbumitem);
                bundle.putString("time", myalbumitem.get(position).getTime1().toString().trim());
                intent.putExtras(bundle);
                ct.startActivity(intent);
            }
        });
        return convertView;
    }

    /**
     * Caches a row's child views so findViewById runs only when the row is first inflated.
     */
    private class ViewHolder {
        private TextView date;
        private ImageView img1;
        private ImageView img2;
        private ImageView img3;
        private LinearLayout ll_item_myalbum;
    }
}
