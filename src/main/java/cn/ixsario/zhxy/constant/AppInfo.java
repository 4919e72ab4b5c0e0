/*
 * Reads the device's ANDROID_ID from secure settings on every call, without caching, using the
 * context that UIUtil supplies.
 */
package cn.ixsario.zhxy.constant;

import android.provider.Settings;

import cn.hhh.commonlib.utils.UIUtil;

/**
 * 设备信息
 */
public class AppInfo {

    /**
     * 本机的 ANDROID_ID
     */
    public static String deviceID() {
        return Settings.Secure.getString(UIUtil.getContext().getContentResolver(), Settings.Secure.ANDROID_ID);
    }
}
