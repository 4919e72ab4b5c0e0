package cn.ixsario.zhxy.view.wheelview;

/**
 * 手指拖动滚轮的开始，和滚轮停稳在某一项上
 */
public interface OnWheelScrollListener {
    /**
     * Called once per drag, at its first movement, not on a bare touch.
     */
    void onScrollingStarted(WheelView wheel);

    /**
     * Called only when the wheel rests exactly on an item.
     */
    void onScrollingFinished(WheelView wheel);
}
