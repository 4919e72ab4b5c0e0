/*
 * Registers each activity with AppManager from onCreate to onDestroy through one WeakReference
 * kept in a field, and offers a findViewById that needs no cast at the call site.
 */
package cn.hhh.commonlib.base;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;

import cn.hhh.commonlib.manager.AppManager;

import java.lang.ref.WeakReference;

/**
 * 界面基类：存活期间登记在 AppManager
 */
public class BaseActivity extends FragmentActivity {
    protected WeakReference<Activity> activityWeakReference;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        activityWeakReference = new WeakReference<Activity>(this);
        AppManager.getAppManager().addActivity(activityWeakReference);
    }

    @Override
    protected void onDestroy() {
        // The same reference object added in onCreate is removed here, since AppManager matches
        // entries by identity.
        AppManager.getAppManager().removeActivity(activityWeakReference);
        super.onDestroy();
    }

    @SuppressWarnings("unchecked")
    protected <T extends View> T findView(int id) {
        return (T) findViewById(id);
    }
}
