/*
 * Menu screen for the duty statistics. Its day and week entries both open WeekStatisticsActivity,
 * passing the "type" extra as 0 for daily and 1 for weekly. The return entry closes the menu.
 */
package cn.ixsario.zhxy.ui.weekCleaning.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import cn.ixsario.zhxy.R;

/*周评统计菜单
*
* */

public class WeeklyStatisticsActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_weekly_statistics);
        ((TextView) findViewById(R.id.tv_title)).setText("值周统计");
        init();
    }

    private void init() {
        findViewById(R.id.ll_day_statistics).setOnClickListener(onClickListener);
        findViewById(R.id.ll_week_statistics).setOnClickListener(onClickListener);
        findViewById(R.id.ll_return).setOnClickListener(onClickListener);
    }

    private View.OnClickListener onClickListener=new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            // The intent is built on every click, including return, but it is only started for the
            // two statistics entries.
            Intent intent = new Intent(WeeklyStatisticsActivity.this, WeekStatisticsActivity
                    .class);
            int id = view.getId();
            if (id == R.id.ll_day_statistics) {
                intent.putExtra("type",0);
                startActivity(intent);
            } else if (id == R.id.ll_week_statistics) {
                intent.putExtra("type",1);
                startActivity(intent);
            } else if (id == R.id.ll_return) {
                finish();
            }
        }
    };
}
