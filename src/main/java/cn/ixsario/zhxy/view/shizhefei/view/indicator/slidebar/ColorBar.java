package cn.ixsario.zhxy.view.shizhefei.view.indicator.slidebar;

import android.content.Context;

/**
 * 纯色滑块：颜色值和高度（像素）
 */
public class ColorBar implements ScrollBar {
    private final int color;
    private final int height;

    public ColorBar(Context context, int color, int height) {
        this.color = color;
        this.height = height;
    }

    @Override
    public int getColor() {
        return color;
    }

    @Override
    public int getHeight() {
        return height;
    }
}
