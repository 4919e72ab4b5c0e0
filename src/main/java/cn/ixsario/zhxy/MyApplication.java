/*
 * Sets up shared state when the process starts and exposes the application and its messaging setup
 * object statically.
 */
package cn.ixsario.zhxy;

import android.app.Application;

import cn.hhh.commonlib.utils.UIUtil;
import cn.ixsario.zhxy.mi.MIInit;
import cn.ixsario.zhxy.push.PushRegister;

/**
 * 应用入口：初始化公共库、即时通讯和推送
 */
public class MyApplication extends Application {
    /** 登录或改资料后置为 true，我的页面据此刷新资料 */
    public static boolean isLoad;
    private static MyApplication instance;
    private MIInit miInit;

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        // UIUtil.init comes before messaging and push setup, so UIUtil's context is already set
        // for anything that runs after it.
        UIUtil.init(this);
        miInit = MIInit.init(this);
        PushRegister.register(this);
    }

    public static MyApplication getInstance() {
        return instance;
    }

    public MIInit getMiInit() {
        return miInit;
    }
}
