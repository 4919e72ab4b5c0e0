/*
 * Extends CommonAdapter to several row layouts by asking a MultiItemTypeSupport for the type
 * count, each position's type and its layout id.
 */
package cn.ixsario.zhxy.adapter;

import android.content.Context;

import cn.ixsario.zhxy.view.MultiItemTypeSupport;

/**
 * 多种行布局的通用适配器：类型数、每行类型和布局由 MultiItemTypeSupport 决定
 */
public abstract class MultiItemCommonAdapter<T> extends CommonAdapter<T> {
    protected MultiItemTypeSupport<T> mMultiItemTypeSupport;

    public MultiItemCommonAdapter(Context context, MultiItemTypeSupport<T> multiItemTypeSupport) {
        // -1 is never used as a layout id, because getLayoutId is overridden below.
        super(context, -1);
        mMultiItemTypeSupport = multiItemTypeSupport;
    }

    @Override
    public int getViewTypeCount() {
        return mMultiItemTypeSupport.getViewTypeCount();
    }

    @Override
    public int getItemViewType(int position) {
        // The list view recycles rows per type and expects values from 0 up to the type count
        // minus one.
        return mMultiItemTypeSupport.getItemViewType(position, getItem(position));
    }

    @Override
    protected int getLayoutId(int position) {
        // getViewHolder compares this id with the recycled row's, so each position's type and
        // layout from the support object should agree.
        return mMultiItemTypeSupport.getLayoutId(position, getItem(position));
    }
}
