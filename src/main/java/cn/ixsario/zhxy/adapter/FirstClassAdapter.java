/*
 * Reuses SecondClassAdapter's rows for the first-level list and marks one row as selected so its
 * selector state highlights it.
 */
package cn.ixsario.zhxy.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import cn.ixsario.zhxy.bean.FirstItemEntity;

import java.util.List;

/**
 * 视频分类弹窗的左列：选中的一级分类高亮
 */
public class FirstClassAdapter extends SecondClassAdapter {
    /**
     * Starts at 0, so the first row is highlighted until another is chosen.
     */
    private int selectedPosition;

    public FirstClassAdapter(Context context, List<FirstItemEntity.DataBean.VideoCatesBean> list) {
        super(context, list);
    }

    public int getSelectedPosition() {
        return selectedPosition;
    }

    /**
     * Stores the position only; the highlight changes once the list redraws.
     */
    public void setSelectedPosition(int selectedPosition) {
        this.selectedPosition = selectedPosition;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = super.getView(position, convertView, parent);
        view.setSelected(position == selectedPosition);
        return view;
    }
}
