/*
 * Lets a teacher write a day summary and submit it for the server's current date. init looks up
 * the views, attaches the listeners and calls setTime; the server-time callback then fills
 * tv_date, tv_day and toDate. Choosing a day in the calendar rebuilds a "year-MM-dd" string and
 * shows the submit button only when it equals toDate. Submitting posts the token and text through
 * HttpClientUtil, and isSubmit blocks a second send until the response arrives. Success closes the
 * screen.
 */
package cn.ixsario.zhxy.ui.weekCleaning.activity;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.CalendarView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.hhh.commonlib.manager.SPManager;
import cn.ixsario.zhxy.R;
import cn.ixsario.zhxy.bean.BaseJson;
import cn.ixsario.zhxy.bean.DateTimeBean;
import cn.ixsario.zhxy.http.old.HttpClientUtil;
import cn.ixsario.zhxy.utils.GetServerTime;
import cn.ixsario.zhxy.utils.GsonUtils;
import cn.ixsario.zhxy.utils.StartActivityUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * 日总结
 */

public class DaySummaryTeacherActivity extends Activity {

    private LinearLayout ll_return,ll_history,ll_date;
    private TextView tv_date,tv_day;
    private EditText et_summary;
    private Button bt_submit;
    private CalendarView cv;
    /**
     * Kept in step with the calendar's visibility. The ll_date click toggles it, and onKeyDown
     * clears it.
     */
    private boolean cvIsShow;// 日历显示默认隐藏
    /**
     * Null until the server time arrives. Until then, st.equals(toDate) is false for every
     * selected day, so picking any day hides the submit button.
     */
    private String toDate;// 从服务器获取的当前日期
    /**
     * Set just before postRequest. Cleared in the response callback, or in the catch block if
     * postRequest throws, so a failed send can be retried.
     */
    private boolean isSubmit;// 是否正在提交
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_day_summary_teacher);
        ((TextView) findViewById(R.id.tv_title)).setText("日总结");
        init();
    }

    private void init(){
        ll_return = (LinearLayout) findViewById(R.id.ll_return);
        ll_history = (LinearLayout) findViewById(R.id.ll_history);
        ll_date = (LinearLayout) findViewById(R.id.ll_date);
        tv_date = (TextView) findViewById(R.id.tv_date);
        tv_day = (TextView) findViewById(R.id.tv_day);
        et_summary = (EditText) findViewById(R.id.et_summary);
        bt_submit = (Button) findViewById(R.id.bt_submit);
        cv = (CalendarView) findViewById(R.id.cv);

        ll_return.setOnClickListener(onClickListener);
        ll_history.setOnClickListener(onClickListener);
        ll_date.setOnClickListener(onClickListener);
        bt_submit.setOnClickListener(onClickListener);
        cv.setOnDateChangeListener(onDateChangeListener);

        // Runs after the views are looked up because the time callback writes into tv_date and
        // tv_day.
        setTime();
    }

    // 界面
    private View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()){
                case R.id.ll_return:// 返回键
                    finish();
                    break;
                case R.id.bt_submit:// 提交
                    submitSummary();
                    break;
                case R.id.ll_history:// 历史记录点击
                    StartActivityUtils.jumFragment(DaySummaryTeacherActivity.this, DaySummaryHistoryList.class);
                    break;
                case R.id.ll_date:// 日历显示
                    // A second tap on the date row hides the calendar again. The flag and the view
                    // visibility change together so onKeyDown sees the true state.
                    if (cvIsShow) {
                        cvIsShow = false;
                        cv.setVisibility(View.GONE);

                    }else {
                        cvIsShow = true;
                        // The soft keyboard opened for et_summary is dismissed before the calendar
                        // is shown.
                        InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                        imm.hideSoftInputFromWindow(et_summary.getWindowToken(), 0); // 隐藏键盘
                        cv.setVisibility(View.VISIBLE);

                    }
                    break;
            }
        }
    };
    // 日历选择
    private CalendarView.OnDateChangeListener onDateChangeListener = new CalendarView.OnDateChangeListener() {
        /**
         * Called upon change of the selected day
         *
         * @param view The calendar view.
         * @param year The year that was set.
         * @param month The month that was set [0-11].
         * @param dayOfMonth The day of month that was set.
         */
        @Override
        public void onSelectedDayChange(CalendarView view, int year, int month, int dayOfMonth) {
            // month is zero-based, so 1 is added. For month index 2 and day 5, m becomes "3" and
            // then "03", and d becomes "05".
            String m = String.valueOf((month+1));
            String d = String.valueOf(dayOfMonth);
            // tv_day is set before padding, so it shows "5" rather than "05", the same form
            // onTimeReturn produces.
            tv_day.setText(d);
            if (1 == m.length()){
                m = "0"+m;
            }
            if (1 == d.length()){
                d = "0"+d;
            }
            String st = year+"-"+m+"-"+d;
            tv_date.setText(st);
            // The padded string must match the server date exactly, so only today's summary can be
            // submitted.
            if (st.equals(toDate)){
                bt_submit.setVisibility(View.VISIBLE);
            }else {
                bt_submit.setVisibility(View.GONE);
            }
        }
    };

    // 获取服务器时间
    private GetServerTime.OnTimeReturn onTimeReturn = new GetServerTime.OnTimeReturn() {
        @Override
        public void onTimeReturn(String timeResult, int type) {
            // A null result is ignored, leaving the date fields empty and toDate null.
            if (timeResult != null){
                DateTimeBean bb = GsonUtils.jsonToBean(timeResult, DateTimeBean.class);
                if (bb != null && bb.date != null){
                    String date = bb.date;
                    tv_date.setText(date);
                    toDate = date;
                    // Takes the text after the last '-' and drops one leading zero, so "07"
                    // becomes "7".
                    String day = date.substring(date.lastIndexOf("-")+1);
                    if (day.startsWith("0")){
                        day = day.substring(1);
                    }
                    tv_day.setText(day);
                }else {
                    // Besides the toast, it sets the static GetServerTime.isRefresh flag, which
                    // LeaderReviewActivity.setTime also writes.
                    Toast.makeText(DaySummaryTeacherActivity.this,"数据解析错误",Toast.LENGTH_SHORT).show();
                    // 刷新时间
                    GetServerTime.isRefresh = true;
                }
            }
        }
    };

    private void setTime(){
        GetServerTime getServerTime = new GetServerTime();
        getServerTime.setOnTimeReturn(onTimeReturn);
        getServerTime.getSystemTime(SPManager.getString("token",""));
    }

    // 提交数据
    private void submitSummary(){
        // Guards against a second tap sending the same summary while a request is pending.
        if (isSubmit) {
            Toast.makeText(this, "正在提交，请稍后...", Toast.LENGTH_SHORT).show();
        }else {
            String txt = et_summary.getText().toString();
            if (TextUtils.isEmpty(txt)) {
                Toast.makeText(this, "请先总结，再提交", Toast.LENGTH_SHORT).show();
            } else {
                // The callback clears isSubmit before parsing, so both success and failure
                // re-enable submitting. Only a parsed BaseJson whose result is 200 counts as
                // success and closes the activity.
                HttpClientUtil httpClientUtil = new HttpClientUtil(new HttpClientUtil.OnGetResponseData() {
                    @Override
                    public void OnGetData(String result) {
                        isSubmit = false;
                        BaseJson bj = GsonUtils.jsonToBean(result, BaseJson.class);
                        if (bj != null && 200 == bj.getResult()) {
                            Toast.makeText(DaySummaryTeacherActivity.this, "提交成功", Toast.LENGTH_SHORT).show();
                            finish();
                        }else{
                            Toast.makeText(DaySummaryTeacherActivity.this, "提交失败", Toast.LENGTH_SHORT).show();
                        }
                    }
                });
                Map<String,String> datas = new HashMap<>();
                datas.put("token",SPManager.getString("token",""));
                datas.put("txt",txt);
                String url = "https://app.school-portal.example/zhyun_app/app/weekduty/savedaysummary.html";

                try {
                    // The flag is raised before the call so a fast double tap is caught by the
                    // check above.
                    isSubmit = true;
                    httpClientUtil.postRequest(url, datas);
                } catch (Exception e) {
                    e.printStackTrace();
                    Toast.makeText(this, "提交失败，请重试...",Toast.LENGTH_SHORT).show();
                    isSubmit = false;
                }
            }
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // While the calendar is open, any key press just hides it. super.onKeyDown is skipped, so
        // a back press closes the calendar instead of the activity.
        if (cvIsShow) {
            cvIsShow = false;
            cv.setVisibility(View.GONE);
            return false;
        }
        return super.onKeyDown(keyCode, event);
    }
}
