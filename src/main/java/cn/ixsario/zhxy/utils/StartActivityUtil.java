/*
 * Turns a push type string into an activity launch, and offers helpers to test whether the app's
 * task is running and to relaunch the app with the push data. jump opens the screen for a known
 * type, falls back to the splash screen for an unknown one and ignores reviewParentLeave. startAPP
 * instead starts the launcher activity and passes the type and ids in a Bundle.
 */
package cn.ixsario.zhxy.utils;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import java.util.List;

import cn.ixsario.zhxy.ui.activity.SplashActivity;
import cn.ixsario.zhxy.ui.function.activity.HomeworkSearchActivity;
import cn.ixsario.zhxy.ui.function.activity.LeveAcitivity;
import cn.ixsario.zhxy.ui.logistics.activity.ApplyBuyActivity;
import cn.ixsario.zhxy.ui.logistics.activity.ApplyCarActivity;
import cn.ixsario.zhxy.ui.logistics.activity.ApplyExpensesActivity;
import cn.ixsario.zhxy.ui.logistics.activity.ApplyLeaveActivity;
import cn.ixsario.zhxy.ui.logistics.activity.ApplyRoomActivity;
import cn.ixsario.zhxy.ui.logistics.activity.MyApprovalActivity;

/**
 * 跳转
 */
public class StartActivityUtil {
    /**
     * custom must be non-null, since a switch on a null String throws NullPointerException. When
     * isRunning is false, FLAG_ACTIVITY_NEW_TASK is added, which Android requires when context is
     * not an Activity.
     */
    public static  void jump(String custom, String customValue, Context context,boolean isRunning) {
        Intent intent;
        switch (custom) {
            case "push_lcspsub":
                intent = new Intent(context, MyApprovalActivity.class);
                break;
            case "push_ycsq":
                intent = new Intent(context, ApplyCarActivity.class);
                break;
            case "push_hysq":
                intent = new Intent(context, ApplyRoomActivity.class);
                break;
            case "push_bxsq":
                intent = new Intent(context, ApplyExpensesActivity.class);
                break;
            case "push_wlsg":
                intent = new Intent(context, ApplyBuyActivity.class);
                break;
            case "push_zxbx":
                intent = new Intent(context, FlavorsHelper.getApplyRepairActivity());
                break;
            case "push_lsqj":
                intent = new Intent(context, ApplyLeaveActivity.class);
                break;
            case "leaveFromStu":
                intent = new Intent(context, LeveAcitivity.class);
                break;
            case "homeworkToParent":
                intent = new Intent(context, HomeworkSearchActivity.class);
                break;
            // This type starts nothing and returns before any intent is used.
            case "reviewParentLeave":
                return;
            default:
                intent = new Intent(context, SplashActivity.class);
                break;
        }
        try {
            if (!isRunning) {
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            context.startActivity(intent);
        } catch (Exception e) {
            // Launch errors are only written to standard output, so jump never throws from
            // startActivity.
            System.out.println(e.getMessage());
        }
    }

    /**
     * True when one of up to 100 running tasks has both its top and its base activity in package
     * pn; an empty list gives false.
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
     * Starts this app's launch activity in a new or reset task, with a Bundle under FLAG holding
     * custom as returnType and customValue as ids. Any exception, including a null launch intent
     * from the package manager, is caught and printed.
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
