/*
 * Decides by the saved "token" preference, where absent or empty counts as logged out; a FLAG
 * bundle's returnType and ids go to StartActivityUtil.jump after the main screen is started.
 */
package cn.ixsario.zhxy.ui.activity;

import android.os.Bundle;
import android.text.TextUtils;

import cn.hhh.commonlib.manager.SPManager;
import cn.ixsario.zhxy.base.BaseActivity;
import cn.ixsario.zhxy.utils.ActivityGet;
import cn.ixsario.zhxy.utils.StartActivityUtil;

/**
 * 启动页：已登录进主界面（由推送启动时再打开推送指向的页面），否则去登录
 */
public class SplashActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (TextUtils.isEmpty(SPManager.getString("token", ""))) {
            startActivity(ActivityGet.getLoginActivity());
        } else {
            startActivity(ActivityGet.getMainActivity());
            Bundle flag = getIntent().getBundleExtra("FLAG");
            if (flag != null) {
                StartActivityUtil.jump(flag.getString("returnType"), flag.getString("ids"), this, true);
            }
        }
        // Finished in every case so the splash is not left behind the next screen.
        finish();
    }
}
