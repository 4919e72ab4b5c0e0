package cn.ixsario.zhxy.view.shizhefei.view.indicator.transition;

import android.view.View;

/**
 * 页签选中与否时改变其样子
 */
public interface OnTransitionListener {
    void onTransition(View view, int position, boolean selected);
}
