/*
 * Callback for a RecyclerView item click, given the clicked holder and its data.
 */
package cn.ixsario.zhxy.interfaces;

import android.support.v7.widget.RecyclerView;

/**
 * RecyclerView的点击回掉
 */
public interface OnRecyclerItemClickListener<T>
{
    void onItemClick(RecyclerView.ViewHolder viewHolder, T data);
}
