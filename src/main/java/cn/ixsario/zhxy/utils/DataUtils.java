/*
 * Formats millisecond timestamps and turns two "yyyy-MM-dd HH:mm" strings into a relative label
 * such as "n分钟前".
 */
package cn.ixsario.zhxy.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

/**
 * 时间显示：时间戳格式化和“几分钟前”一类的相对时间
 */
public class DataUtils {
    private static final String FORMAT = "yyyy-MM-dd HH:mm";

    /**
     * 毫秒时间戳 → yyyy-MM-dd HH:mm
     */
    public static String getTimeByCurrentTime(long time) {
        return new SimpleDateFormat(FORMAT).format(new Date(time));
    }

    /**
     * 毫秒时间戳 → MM-dd
     */
    public static String getShortTimeByCurrentTime(long time) {
        return new SimpleDateFormat("MM-dd").format(new Date(time));
    }

    /**
     * 两个 yyyy-MM-dd HH:mm 时间之差：当天为“刚刚”“n分钟前”“n小时前”，前一天“昨天”，再早“n天前”；
     * 解析不了时原样返回 createTime
     */
    public static String getOffsetDays(String now, String createTime) {
        SimpleDateFormat format = new SimpleDateFormat(FORMAT);
        Date n, c;
        try {
            n = format.parse(now);
            c = format.parse(createTime);
        } catch (ParseException | NullPointerException e) {
            return createTime;
        }
        // Whole minutes between the two times, truncated. For example, now 10:05 and created 09:50
        // on the same day give 15, so the label is "15分钟前".
        long minutes = (n.getTime() - c.getTime()) / 60000;
        // Days are counted on local calendar dates, not 24-hour spans. Created 23:50 and now 00:10
        // the next day give 20 minutes but days 1, so the label is "昨天".
        int days = dayNumber(n) - dayNumber(c);
        if (minutes < 1) {
            return "刚刚";
        } else if (days < 1) {
            return minutes < 60 ? minutes + "分钟前" : minutes / 60 + "小时前";
        }
        return days == 1 ? "昨天" : days + "天前";
    }

    /**
     * Days since the epoch in local time. Adding the zone and daylight offsets before dividing by
     * 86400000 makes the count change at local midnight.
     */
    private static int dayNumber(Date date) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        return (int) ((date.getTime() + calendar.get(Calendar.ZONE_OFFSET) + calendar.get(Calendar.DST_OFFSET)) / 86400000L);
    }
}
