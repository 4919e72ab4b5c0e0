/*
 * Web article page that also accepts the parent home page's "Value"/"Title" extras by copying them
 * into the "url"/"title" keys.
 */
package cn.ixsario.zhxy.ui.school.activity;

import android.content.Intent;
import android.os.Bundle;

import cn.ixsario.zhxy.ui.activity.SimpleWebActivity;

/**
 * 文章网页：extras "url"/"title"，家长首页给的是 "Value"/"Title"（另有 "id"、"type"）
 */
public class SchoolInfoActivityH5 extends SimpleWebActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        Intent intent = getIntent();
        if (intent.hasExtra("Value")) {
            intent.putExtra("url", intent.getStringExtra("Value"));
            intent.putExtra("title", intent.getStringExtra("Title"));
        }
        // The copy runs first so the extras are already in place when the base class sets up the
        // page.
        super.onCreate(savedInstanceState);
    }
}
