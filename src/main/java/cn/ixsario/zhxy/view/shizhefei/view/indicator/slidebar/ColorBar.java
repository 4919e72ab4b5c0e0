package cn.ixsario.zhxy.view.shizhefei.view.indicator.slidebar;

import android.content.Context;

/**
 * 当前页签下方的纯色滑块：颜色值和高度（像素）
 */
public class ColorBar {
    private final int color;
    private final int height;

    public ColorBar(Context context, int color, int height) {
        this.color = color;
        this.height = height;
    }

    public int getColor() {
        return color;
    }

    public int getHeight() {
        return height;
    }
}
