// Stand-in for the Alibaba IM SDK: sign-in is not rebuilt, login and logout succeed and call back on the main thread.
package com.alibaba.mobileim;

import android.os.Handler;
import android.os.Looper;

import com.alibaba.mobileim.channel.event.IWxCallback;

public class IYWLoginService {
    private final YWIMCore imCore;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    IYWLoginService(YWIMCore imCore) {
        this.imCore = imCore;
    }

    public void login(YWLoginParam param, final IWxCallback callback) {
        imCore.loginUserId = param.userId;
        mainHandler.post(new Runnable() {
            public void run() {
                callback.onSuccess();
            }
        });
    }

    public void logout(final IWxCallback callback) {
        imCore.loginUserId = null;
        mainHandler.post(new Runnable() {
            public void run() {
                callback.onSuccess();
            }
        });
    }
}
