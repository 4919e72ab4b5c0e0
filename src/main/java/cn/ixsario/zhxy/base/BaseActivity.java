/*
 * Base screen that registers for push when created, sends network requests through a shared queue
 * tagged with this activity, and cancels requests by that same tag when destroyed. It also adds
 * shortcuts for opening another screen by class and for showing a short toast.
 */
package cn.ixsario.zhxy.base;

import android.content.Intent;
import android.os.Bundle;

import cn.hhh.commonlib.http.CallServer;
import cn.hhh.commonlib.http.GsonRequest;
import cn.hhh.commonlib.http.HttpListener;
import cn.hhh.commonlib.utils.UIUtil;
import cn.ixsario.zhxy.push.PushRegister;
import cn.ixsario.zhxy.view.HmProgressDialog;

public class BaseActivity extends cn.hhh.commonlib.base.BaseActivity {
    @Override protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //注册推送
        PushRegister.onAppStart(this);
    }

    /**
     * With isLoading true, a new HmProgressDialog bound to this activity is passed to the queue.
     * Otherwise the call passes false and no dialog is created.
     */
    public <T> void addRequest(int what, GsonRequest<T> request, HttpListener<T> callback, boolean canCancel, boolean isLoading) {
        //设置标签
        request.setCancelSign(this);
        if (isLoading)
            CallServer.getRequestInstance().add(this, what, request, callback, canCancel, true, new HmProgressDialog(this));
        else
            CallServer.getRequestInstance().add(this, what, request, callback, canCancel, false);
    }

    @Override protected void onDestroy() {
        // Uses the same activity instance as the sign that addRequest set, so it targets what this
        // screen queued, before the base teardown runs.
        CallServer.getRequestInstance().cancelBySign(this);
        super.onDestroy();
    }

    protected void startActivity(Class<?> cls) {
        startActivity(new Intent(this, cls));
    }

    protected void showToast(String msg) {
        UIUtil.showToastShort(msg);
    }
}
