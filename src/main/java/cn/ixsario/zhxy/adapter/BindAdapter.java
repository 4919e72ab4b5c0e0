/*
 * Lets subclasses bind rows with the row position by routing getView to a three-argument convert;
 * the two-argument convert is left empty.
 */
package cn.ixsario.zhxy.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

/**
 * 与 CommonAdapter 相同，绑定时多给出行位置
 */
public abstract class BindAdapter<T> extends CommonAdapter<T> {

    public BindAdapter(Context context, int layoutId) {
        super(context, layoutId);
    }

    public abstract void convert(CommonAdapter.ViewHolder holder, T t, int position);

    @Override
    public void convert(CommonAdapter.ViewHolder holder, T t) {
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // getViewHolder is reused, so row recycling and per-position layouts behave as in
        // CommonAdapter.
        CommonAdapter.ViewHolder holder = getViewHolder(position, convertView, parent);
        convert(holder, getItem(position), position);
        return holder.mConvertView;
    }
}
