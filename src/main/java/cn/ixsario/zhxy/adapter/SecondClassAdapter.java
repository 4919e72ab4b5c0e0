/*
 * Feeds video category entries into TextRowAdapter, which draws each one as a single text row from
 * its category name. upRes points the adapter at a new list and redraws.
 */
package cn.ixsario.zhxy.adapter;

import android.content.Context;

import cn.ixsario.zhxy.R;
import cn.ixsario.zhxy.bean.SecondItemEntity;

import java.util.List;

/**
 * 视频分类弹窗的一列：每行一个分类名
 */
public class SecondClassAdapter extends TextRowAdapter<SecondItemEntity.DataBean.VideoCatesBean> {

    public SecondClassAdapter(Context context, List<SecondItemEntity.DataBean.VideoCatesBean> list) {
        super(context, list, R.layout.item_video_cate);
    }

    /**
     * 调用方传回的常是同一个列表，所以只换引用，不清空
     */
    public void upRes(List<SecondItemEntity.DataBean.VideoCatesBean> list) {
        // Null is accepted here, and TextRowAdapter then reports zero rows.
        this.list = list;
        notifyDataSetChanged();
    }

    @Override
    protected String text(SecondItemEntity.DataBean.VideoCatesBean item) {
        return item.getCateName();
    }
}
