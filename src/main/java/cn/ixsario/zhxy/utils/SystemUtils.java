/*
 * Two static helpers: a check of whether a package owns a running task, and a relaunch of this app
 * carrying push data in its intent.
 */
package cn.ixsario.zhxy.utils;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import java.util.List;

/**
 * 系统工具类
 */
public class SystemUtils {

    /**
     * Scans up to 100 running tasks and stops at the first whose top and base activities both
     * belong to pn; no match returns false.
     */
    public static boolean isRunningApp(Context c, final String pn) {
        final ActivityManager am = (ActivityManager) c.getSystemService(Context.ACTIVITY_SERVICE);
        final List<ActivityManager.RunningTaskInfo> appslist = am.getRunningTasks(100);
        boolean isAppRunning = false;
        for (ActivityManager.RunningTaskInfo app : appslist) {
            if (app.topActivity.getPackageName().equals(pn)&&app.baseActivity.getPackageName().equals(pn)) {
                isAppRunning = true;
                break;
            }
        }
        return isAppRunning;
    }
    /**
     * The launch intent's FLAG extra is a Bundle with returnType set to custom and ids set to
     * customValue; failures, including a null launch intent, are only printed.
     */
    public static void startAPP(Context context, String customValue,String custom) {
        try {
            Intent intent = context.getPackageManager()
                    .getLaunchIntentForPackage(context.getPackageName());
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                    | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
            Bundle bundle = new Bundle ();
            bundle.putString("returnType",custom);
            bundle.putString("ids",customValue);
            intent.putExtra("FLAG",bundle);
            context.startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
