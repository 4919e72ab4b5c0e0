/*
 * Formats a millisecond timestamp as a local "yyyy-MM-dd" date string.
 */
package cn.ixsario.zhxy.utils;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 时间戳格式化
 */
public class MD5Utils {

    /**
     * 毫秒时间戳 → yyyy-MM-dd
     */
    public static String refFormatNowDate(long time) {
        return new SimpleDateFormat("yyyy-MM-dd").format(new Date(time));
    }
}
