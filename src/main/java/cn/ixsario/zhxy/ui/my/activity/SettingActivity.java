/*
 * Settings screen whose three rows and title-bar back button all report to one click handler,
 * which opens password change, phone change or the logout dialog.
 */
package cn.ixsario.zhxy.ui.my.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import cn.hhh.commonlib.manager.SPManager;
import cn.ixsario.zhxy.R;
import cn.ixsario.zhxy.base.BaseActivity;
import cn.ixsario.zhxy.ui.activity.ActivityQuiteDialog;
import cn.ixsario.zhxy.view.TitleBar;

/**
 * 设置：修改密码（先对登录手机号短信验证）、修改手机号、退出登录
 */
public class SettingActivity extends BaseActivity implements View.OnClickListener {

    /**
     * The layout must be set before findView, because the rows are looked up in it; this activity
     * is the listener for every row.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting);
        TitleBar titleBar = findView(R.id.setting_titleBar);
        titleBar.setBack(this);
        titleBar.setTitle("设置");
        findView(R.id.setting_password).setOnClickListener(this);
        findView(R.id.setting_phone).setOnClickListener(this);
        findView(R.id.setting_logout).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.title_Back:
                onBackPressed();
                break;
            // Passes the stored login mobile (null if none was saved) as "phoneno", so the SMS
            // step checks that number before the password is changed.
            case R.id.setting_password:
                startActivity(new Intent(this, SmsVerificationActivity.class).putExtra("phoneno", SPManager.getString("mobile", null)));
                break;
            case R.id.setting_phone:
                startActivity(ChangePhoneActivity.class);
                break;
            case R.id.setting_logout:
                startActivity(ActivityQuiteDialog.class);
                break;
        }
    }
}
