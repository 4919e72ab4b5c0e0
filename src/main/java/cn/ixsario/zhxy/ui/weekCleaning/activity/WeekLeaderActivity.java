/*
 * Menu page with a back button and two entries that both open LeaderReviewActivity, one for week
 * summaries and one for day summaries, told apart only by the isWeek extra.
 */
package cn.ixsario.zhxy.ui.weekCleaning.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.ixsario.zhxy.R;

/**
 * 值周领导
 */
public class WeekLeaderActivity extends Activity {

    private LinearLayout ll_return, leader_week_summary_ll, leader_day_summary_ll;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_week_leader);
        ((TextView) findViewById(R.id.tv_title)).setText("行政值周");
        init();
    }

    /**
     * 初始化本页面（包括控件、监听器、成员变量的初始化）
     */
    private void init() {
        ll_return = (LinearLayout) findViewById(R.id.ll_return);
        leader_week_summary_ll = (LinearLayout) findViewById(R.id.leader_week_summary_ll);
        leader_day_summary_ll = (LinearLayout) findViewById(R.id.leader_day_summary_ll);

        ll_return.setOnClickListener(onClickListener);
        leader_week_summary_ll.setOnClickListener(onClickListener);
        leader_day_summary_ll.setOnClickListener(onClickListener);
    }

    /**
     * One listener serves all three views and dispatches on the clicked view's id.
     */
    private View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.ll_return:
                    finish();
                    break;
                case R.id.leader_week_summary_ll:
                    Intent intent = new Intent(WeekLeaderActivity.this, LeaderReviewActivity.class);
                    // isWeek true opens the review list in week mode.
                    intent.putExtra("isWeek", true);
                    startActivity(intent);
                    break;
                case R.id.leader_day_summary_ll:
                    Intent intent2 = new Intent(WeekLeaderActivity.this, LeaderReviewActivity.class);
                    // isWeek false opens the review list in day mode.
                    intent2.putExtra("isWeek", false);
                    startActivity(intent2);
                    break;
            }
        }
    };

}
