/*
 * Static typed getters and setters over one private preferences file named config, opened through
 * UIUtil's application context, so UIUtil.init must have run before any call.
 */
package cn.hhh.commonlib.manager;

import android.content.Context;
import android.content.SharedPreferences;

import cn.hhh.commonlib.utils.UIUtil;

/**
 * 应用的 SharedPreferences 读写
 */
public class SPManager {
    private static final String NAME = "config";

    private static SharedPreferences sp() {
        return UIUtil.getContext().getSharedPreferences(NAME, Context.MODE_PRIVATE);
    }

    public static String getString(String key, String defValue) {
        return sp().getString(key, defValue);
    }

    public static void saveString(String key, String value) {
        // apply updates the in-memory values at once and writes to disk in the background, so a
        // read right after sees the new value.
        sp().edit().putString(key, value).apply();
    }

    public static int getInt(String key, int defValue) {
        return sp().getInt(key, defValue);
    }

    public static void saveInt(String key, int value) {
        sp().edit().putInt(key, value).apply();
    }

    public static boolean getBoolean(String key, boolean defValue) {
        return sp().getBoolean(key, defValue);
    }

    public static void saveBoolean(String key, boolean value) {
        sp().edit().putBoolean(key, value).apply();
    }
}
