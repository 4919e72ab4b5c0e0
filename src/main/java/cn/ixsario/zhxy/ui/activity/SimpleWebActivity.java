/*
 * The title bar's back button closes the screen, and the page loads with JavaScript enabled.
 */
package cn.ixsario.zhxy.ui.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import cn.hhh.commonlib.http.ServerUrl;
import cn.ixsario.zhxy.R;

/**
 * 显示一个网页：extras "url" 地址，"title" 标题
 */
public class SimpleWebActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_simple_web);
        ((TextView) findViewById(R.id.tv_title)).setText(getIntent().getStringExtra("title"));
        findViewById(R.id.ll_return).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        WebView wv_web = (WebView) findViewById(R.id.wv_web);
        // A plain WebViewClient keeps link navigation inside this WebView instead of handing it to
        // an external browser.
        wv_web.setWebViewClient(new WebViewClient());
        wv_web.getSettings().setJavaScriptEnabled(true);
        wv_web.loadUrl(ServerUrl.resolve(getIntent().getStringExtra("url")));
    }
}
