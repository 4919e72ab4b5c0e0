/*
 * Fills the title and url extras, the URL carrying the saved login token, then shows them through
 * SimpleWebActivity.
 */
package cn.ixsario.zhxy.ui.activity;

import android.content.Intent;
import android.os.Bundle;

import cn.hhh.commonlib.manager.SPManager;

/**
 * 网校：学校的网校网页，标题为功能名（extra "name"）
 */
public class WebcastWebActivity extends SimpleWebActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        Intent intent = getIntent();
        // Must come before super.onCreate, which reads both extras.
        intent.putExtra("title", intent.getStringExtra("name"));
        intent.putExtra("url", "https://app.campus-host.example/zhyun_app/app/webcast.html?token=" + SPManager.getString("token", ""));
        super.onCreate(savedInstanceState);
    }
}
