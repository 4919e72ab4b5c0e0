package cn.ixsario.zhxy.view;

import android.content.Context;

/**
 * RecyclerView 行间分隔线（1 = 竖排列表）
 */
public class DividerItemDecoration extends android.support.v7.widget.DividerItemDecoration {

    public DividerItemDecoration(Context context, int orientation) {
        super(context, orientation);
    }
}
