package cn.ixsario.zhxy.broadcastReceiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import cn.ixsario.zhxy.utils.SystemUtils;

/**
 * 点击推送通知：把 returnType 和 ids 交给启动页（"FLAG"）
 */
public class PushReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        SystemUtils.startAPP(context, intent.getStringExtra("ids"), intent.getStringExtra("returnType"));
    }
}
