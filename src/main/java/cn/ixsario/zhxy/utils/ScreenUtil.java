/*
 * Forwards screen width to ScreenUtils and dp conversion to DeviceUtils, with the int dp widened
 * to float.
 */
package cn.ixsario.zhxy.utils;

import android.content.Context;

/**
 * 屏幕宽度与 dp 换算（同 ScreenUtils、DeviceUtils）
 */
public class ScreenUtil {

    public static int getScreenWidth(Context context) {
        return ScreenUtils.getScreenWidth(context);
    }

    public static int dip2px(Context context, int dpValue) {
        return DeviceUtils.dip2px(context, dpValue);
    }
}
