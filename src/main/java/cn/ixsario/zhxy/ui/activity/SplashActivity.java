package cn.ixsario.zhxy.ui.activity;

import android.os.Bundle;
import android.text.TextUtils;

import cn.hhh.commonlib.manager.SPManager;
import cn.ixsario.zhxy.base.BaseActivity;
import cn.ixsario.zhxy.utils.ActivityGet;

/**
 * 启动页：已登录进主界面，否则去登录
 */
public class SplashActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (TextUtils.isEmpty(SPManager.getString("token", ""))) {
            startActivity(ActivityGet.getLoginActivity());
        } else {
            startActivity(ActivityGet.getMainActivity());
        }
        finish();
    }
}
