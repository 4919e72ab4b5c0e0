/*
 * Holds the application context and a main-looper Handler as static state for code that has no
 * context at hand or runs off the main thread.
 */
package cn.hhh.commonlib.utils;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

/**
 * 全局上下文与界面工具，应用启动时 init 一次
 */
public class UIUtil {
    private static Context context;
    private static final Handler mainHandler = new Handler(Looper.getMainLooper());

    public static void init(Context ctx) {
        // The application context is stored, so the static field does not hold on to an activity.
        context = ctx.getApplicationContext();
    }

    public static Context getContext() {
        return context;
    }

    public static void runOnMain(Runnable runnable) {
        // On the main thread the task runs at once, before runOnMain returns; elsewhere it is
        // posted and runs later.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            runnable.run();
        } else {
            mainHandler.post(runnable);
        }
    }

    public static void showToastShort(final String msg) {
        runOnMain(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
            }
        });
    }
}
