/*
 * Handles a tapped push notification. It reads returnType and ids from the intent, then branches
 * on whether the app's own package is running.
 */
package cn.ixsario.zhxy.broadcastReceiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import cn.ixsario.zhxy.utils.StartActivityUtil;
import cn.ixsario.zhxy.utils.SystemUtils;

/**
 * 点击推送通知：应用在运行就直接打开对应页面，否则启动应用并把 returnType 和 ids 交给启动页（"FLAG"）
 */
public class PushReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        // getStringExtra returns null for a missing extra, and that null is passed on unchanged in
        // either branch.
        String returnType = intent.getStringExtra("returnType");
        String ids = intent.getStringExtra("ids");
        if (SystemUtils.isRunningApp(context, context.getPackageName())) {
            // 从广播里启动页面要新任务
            StartActivityUtil.jump(returnType, ids, context, false);
        } else {
            SystemUtils.startAPP(context, ids, returnType);
        }
    }
}
