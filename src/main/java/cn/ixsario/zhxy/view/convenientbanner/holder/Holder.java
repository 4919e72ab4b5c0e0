package cn.ixsario.zhxy.view.convenientbanner.holder;

import android.content.Context;
import android.view.View;

/**
 * 轮播图的一页：建视图，填数据
 */
public interface Holder<T> {
    View createView(Context context);

    void UpdateUI(Context context, int position, T data);
}
