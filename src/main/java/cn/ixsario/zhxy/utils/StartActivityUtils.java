/*
 * Starts activities from an activity: plainly, with "title" and "url" extras for web pages, or
 * followed by finishing the caller.
 */
package cn.ixsario.zhxy.utils;

import android.app.Activity;
import android.content.Intent;

/**
 * 页面跳转
 */
public class StartActivityUtils {

    public static void jumFragment(Activity activity, Class<?> cls) {
        activity.startActivity(new Intent(activity, cls));
    }

    /**
     * 打开网页类页面，标题和地址放在 "title"、"url"
     */
    public static void jumpFragment(Activity activity, Class<?> cls, String title, String url) {
        Intent intent = new Intent(activity, cls);
        intent.putExtra("title", title);
        intent.putExtra("url", url);
        activity.startActivity(intent);
    }

    /**
     * isFinish 为 true 时关闭当前页
     */
    public static void jump(Activity activity, Class<?> cls, boolean isFinish) {
        activity.startActivity(new Intent(activity, cls));
        if (isFinish) {
            // finish runs after startActivity, so the new screen is already requested when the
            // current one closes.
            activity.finish();
        }
    }
}
