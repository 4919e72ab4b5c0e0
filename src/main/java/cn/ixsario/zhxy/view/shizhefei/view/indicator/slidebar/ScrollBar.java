package cn.ixsario.zhxy.view.shizhefei.view.indicator.slidebar;

/**
 * 当前页签下方的滑块
 */
public interface ScrollBar {
    int getColor();

    int getHeight();
}
