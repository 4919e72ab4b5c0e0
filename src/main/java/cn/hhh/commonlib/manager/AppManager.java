/*
 * Keeps weak references to live activities, fed by BaseActivity in onCreate and onDestroy, and
 * finishes them in bulk. Entries are matched by reference identity, so callers pass the same
 * WeakReference object they registered.
 */
package cn.hhh.commonlib.manager;

import android.app.Activity;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

/**
 * 记录存活的界面，用于一次关闭多个界面
 */
public class AppManager {
    private static final AppManager instance = new AppManager();
    /**
     * Weak references let a finished activity be collected even if removeActivity never ran.
     */
    private final List<WeakReference<Activity>> activities = new ArrayList<>();

    public static AppManager getAppManager() {
        return instance;
    }

    public void addActivity(WeakReference<Activity> activity) {
        activities.add(activity);
    }

    public void removeActivity(WeakReference<Activity> activity) {
        activities.remove(activity);
    }

    /**
     * 关闭除 keep 以外的所有界面
     */
    public void finishOtherActivity(WeakReference<Activity> keep) {
        // Iterates a copy because finish removes entries from activities.
        for (WeakReference<Activity> ref : new ArrayList<>(activities)) {
            if (ref != keep) {
                finish(ref);
            }
        }
    }

    /**
     * 关闭所有界面，退出程序
     */
    public void removeAll() {
        for (WeakReference<Activity> ref : new ArrayList<>(activities)) {
            finish(ref);
        }
    }

    private void finish(WeakReference<Activity> ref) {
        activities.remove(ref);
        // A reference already cleared is just dropped; isFinishing avoids finishing again an
        // activity already closing.
        Activity activity = ref.get();
        if (activity != null && !activity.isFinishing()) {
            activity.finish();
        }
    }
}
