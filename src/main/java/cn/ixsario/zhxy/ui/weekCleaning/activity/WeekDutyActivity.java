/*
 * Shows a week duty web page in a WebView, with a back button and a fixed title. The page address
 * carries the saved userId and goes through ServerUrl.resolve before loading. Settings make the
 * page open zoomed out to fit the screen and allow pinch zoom with the on-screen zoom buttons
 * hidden.
 */
package cn.ixsario.zhxy.ui.weekCleaning.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.hhh.commonlib.http.ServerUrl;
import cn.hhh.commonlib.manager.SPManager;
import cn.ixsario.zhxy.R;

public class WeekDutyActivity extends Activity {

    private WebView wv_web;
    private LinearLayout ll_return;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_simple_web);
        init();
    }

    private void init() {
        wv_web = (WebView) findViewById(R.id.wv_web);

        //WebView加载web资源
        wv_web.setWebViewClient(new WebViewClient());
        // Settings are applied before loadUrl so the first load already uses them.
        WebSettings webSettings = wv_web.getSettings();

        //自适应分辨率
        webSettings.setUseWideViewPort(true);//将图片调整到适合webView的大小
        webSettings.setLoadWithOverviewMode(true);// 缩放至屏幕的大小

        //启用JavaScript
        webSettings.setJavaScriptEnabled(true);

        //缩放、下面遮罩的控件
        webSettings.setBuiltInZoomControls(true);  //点击放大缩小
        webSettings.setSupportZoom(true);  //双指缩放
        webSettings.setDisplayZoomControls(false);  //隐藏下面控件

        // The saved userId is appended as a query parameter on the page address.
        wv_web.loadUrl(ServerUrl.resolve("https://app.campus-platform.example/zhyun_app/app/weekduty/weeklationapp.html?userId=" + SPManager.getString("userId", "")));

        //返回、中间标题
        ll_return = (LinearLayout) findViewById(R.id.ll_return);
        ll_return.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        ((TextView) findViewById(R.id.tv_title)).setText("值周职责");
    }

}
