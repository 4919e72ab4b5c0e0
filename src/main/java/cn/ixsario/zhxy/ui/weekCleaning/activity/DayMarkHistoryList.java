/*
 * Lists mark history records page by page and opens a record's detail when it is tapped. Loading
 * needs the user type first. While userType is empty, onResume asks GetServerTime for the current
 * week, and onTimeReturn stores the power value as userType before calling getClassList.
 * getClassList posts the token, aType, userType, page and page size, plus the selected date when
 * activityType is 0. Its callback replaces or extends classHistoryList, which the adapter
 * displays. Pulling down or picking a date reloads page 1, and pulling up asks for the next page.
 */
package cn.ixsario.zhxy.ui.weekCleaning.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.hhh.commonlib.manager.SPManager;
import cn.ixsario.zhxy.R;
import cn.ixsario.zhxy.adapter.DayMarkHistoryAdapter;
import cn.ixsario.zhxy.bean.DayMarkHistoryBean;
import cn.ixsario.zhxy.bean.WeekBean;
import cn.ixsario.zhxy.http.old.HttpClientUtil;
import cn.ixsario.zhxy.utils.DatePickDialogUtil;
import cn.ixsario.zhxy.utils.GetServerTime;
import cn.ixsario.zhxy.utils.GsonUtils;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class DayMarkHistoryList extends Activity {

    private PullToRefreshListView lv_class;
    private LinearLayout ll_return;
    private LinearLayout ll_calendar;
    private TextView tv_calendar;
    private DatePickDialogUtil datePickDialog;
    /**
     * Selected day in yyyy-MM-dd form. refFormatNowDate first sets it during init, and the date
     * dialog's result replaces it later.
     */
    private String dateTime;
    private String animal_type;
    /**
     * Starts at 0 and becomes 1 on the first load. Refreshes reset it to 1, and each pull-up
     * raises it by one.
     */
    private int page;
    private int pageSize;
    /**
     * Null until the server week call succeeds; onResume checks whether it is empty to decide if
     * that call is still needed.
     */
    private String userType;
    /**
     * One list instance is kept for the screen's life, and the adapter is given this same list.
     */
    private List<DayMarkHistoryBean.DataBean.ClassHistoryBean> classHistoryList;
    private DayMarkHistoryAdapter dayMarkHistoryAdapter;
    /**
     * 0 shows history filtered by date; 1 hides the calendar and uses the other endpoint with no
     * date.
     */
    private int activityType;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_day_mark_history_list);
        ((TextView) findViewById(R.id.tv_title)).setText("历史记录");
        init();
    }

    private void init() {
        animal_type = getIntent().getStringExtra("animal_type");

        activityType = getIntent().getIntExtra("activityType", 0);
        ll_return = (LinearLayout) findViewById(R.id.ll_return);
        ll_calendar = (LinearLayout) findViewById(R.id.ll_calendar);
        tv_calendar = (TextView) findViewById(R.id.tv_calendar);
        lv_class = (PullToRefreshListView) findViewById(R.id.lv_class);

        // BOTH enables pull-down refresh and pull-up paging, both routed to onRefreshListener2.
        lv_class.setMode(PullToRefreshBase.Mode.BOTH);
        lv_class.setOnRefreshListener(onRefreshListener2);
        lv_class.setOnItemClickListener(onItemClickListener);

        ll_return.setOnClickListener(onClickListener);
        ll_calendar.setOnClickListener(onClickListener);

        // refFormatNowDate assigns dateTime, so it must run before the next line reads it. The
        // dialog itself gets today's date in its own display pattern.
        datePickDialog = new DatePickDialogUtil(this, refFormatNowDate());
        datePickDialog.setOnTimeSure(onTimeSure);

        // Keeps only the text after the last dash, so a yyyy-MM-dd value shows just its two-digit
        // day.
        tv_calendar.setText(dateTime.substring(dateTime.lastIndexOf("-") + 1));
        pageSize = 15;
        classHistoryList = new ArrayList<>();
        if(1 == activityType){
            ll_calendar.setVisibility(View.GONE);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Once userType is known, every return to the screen fetches page 1 again, for example
        // after coming back from the detail screen.
        if (TextUtils.isEmpty(userType)) {
            setTime();
        } else {
            getClassList(false);
        }
    }

    /**
     * @param isUp 是否向上刷新
     * @description 加载评分历史列表
     */
    private void getClassList(final boolean isUp) {

        if (isUp) {
            page++;
        } else {
            page = 1;
        }

        HttpClientUtil httpClientUtil = new HttpClientUtil(new HttpClientUtil.OnGetResponseData() {
            @Override
            public void OnGetData(String result) {
                // The refresh indicator is stopped for every reply, whether or not it parses.
                lv_class.onRefreshComplete();
                DayMarkHistoryBean dayMarkHistoryBean = GsonUtils.jsonToBean(result, DayMarkHistoryBean.class);
                if (dayMarkHistoryBean != null && dayMarkHistoryBean.getData() != null && dayMarkHistoryBean.getData().getDatalist() != null) {

                    // A refresh replaces the rows, while a pull-up keeps them and appends the new
                    // page.
                    if (!isUp) {
                        classHistoryList.clear();
                    }

                    // An empty page is still a valid reply: the toast appears and nothing is
                    // added.
                    if(dayMarkHistoryBean.getData().getDatalist().size() == 0){
                        Toast.makeText(DayMarkHistoryList.this, "没有更多记录了", Toast.LENGTH_SHORT).show();
                    }

                    classHistoryList.addAll(dayMarkHistoryBean.getData().getDatalist());
                    // The adapter is created on the first successful reply. Later replies hand it
                    // the same list through switchBeans.
                    if (dayMarkHistoryAdapter == null) {
                        dayMarkHistoryAdapter = new DayMarkHistoryAdapter(DayMarkHistoryList.this, classHistoryList);
                        lv_class.setAdapter(dayMarkHistoryAdapter);
                    } else {
                        dayMarkHistoryAdapter.switchBeans(classHistoryList);
                    }
                } else {
                    Toast.makeText(DayMarkHistoryList.this, "数据解析错误", Toast.LENGTH_SHORT).show();
                }

            }
        });

        Map<String, String> datas = new HashMap<>();
        datas.put("token", SPManager.getString("token",""));
        datas.put("aType", animal_type);
        datas.put("userType", userType);
        datas.put("page", page + "");
        datas.put("pageSize", pageSize + "");

        String url = null;
        // Only activityType 0 sends the date; activityType 1 posts to the other endpoint without
        // it.
        if(activityType == 0) {
            url = "https://app.school-platform.example/zhyun_app/app/weekduty/markhistorylist.html";
            datas.put("date", dateTime);
        }else if(1 == activityType){
            url = "https://app.school-platform.example/zhyun_app/app/weekduty/bigmarkhistorylist.html";
        }

        try {
            httpClientUtil.postRequest(url, datas);
        } catch (Exception e) {
            e.printStackTrace();
            // If the request cannot be started, the toast is shown and the refresh indicator is
            // stopped here, since it is otherwise stopped only in the response callback.
            Toast.makeText(this, "连接失败", Toast.LENGTH_SHORT).show();
            lv_class.onRefreshComplete();
        }
    }

    private void setTime() {
        // Clears the static isRefresh flag on GetServerTime, then asks for the current week with
        // the stored token. The answer arrives in onTimeReturn.
        GetServerTime.isRefresh = false;
        GetServerTime getServerTime = new GetServerTime();
        getServerTime.setOnTimeReturn(onTimeReturn);
        getServerTime.getSystemWeek(SPManager.getString("token",""));
    }

    private AdapterView.OnItemClickListener onItemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

            Intent intent = new Intent(DayMarkHistoryList.this, DayMarkHistoryCheck.class);
            // position - 1 because the pull-to-refresh list counts its header row as position 0.
            intent.putExtra("messageId", classHistoryList.get(position - 1).getMessageid());
            intent.putExtra("activityType", activityType);
            startActivity(intent);
        }
    };

    private DatePickDialogUtil.OnTimeSure onTimeSure = new DatePickDialogUtil.OnTimeSure() {
        @Override
        public void onTimeSure(String timeResult) {
            // The chosen date replaces dateTime, the label shows its day part, and the list
            // reloads from page 1.
            dateTime = timeResult;
            tv_calendar.setText(timeResult.substring(timeResult.lastIndexOf("-") + 1));
            getClassList(false);
        }
    };

    private View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {

            switch (view.getId()) {
                case R.id.ll_return:
                    finish();
                    break;
                case R.id.ll_calendar:
                    // 弹出日历
                    datePickDialog.dateTimePicKDialog();
                    break;
            }
        }
    };

    /**
     * @description 上拉加载，下拉刷新
     */
    private PullToRefreshBase.OnRefreshListener2 onRefreshListener2 = new PullToRefreshBase.OnRefreshListener2() {
        @Override
        public void onPullDownToRefresh(PullToRefreshBase refreshView) {
            getClassList(false);
        }

        @Override
        public void onPullUpToRefresh(PullToRefreshBase refreshView) {
            getClassList(true);
        }
    };

    /**
     * @description 时间操作回调
     */
    private GetServerTime.OnTimeReturn onTimeReturn = new GetServerTime.OnTimeReturn() {
        @Override
        public void onTimeReturn(String timeResult, int type) {

            // A null or unparsable time result, or one with no power value, leaves userType empty,
            // so the next onResume asks again.
            if (timeResult != null) {

                WeekBean tb = GsonUtils.jsonToBean(timeResult, WeekBean.class);
                if (tb != null && tb.getData() != null && tb.getData().getPower() != null) {

                    userType = tb.getData().getPower();
                    getClassList(false);
                }
            }
        }
    };

    /**
     * 格式化现在的日期
     *
     * @return 年月日
     */
    private String refFormatNowDate() {

        // Formats the same instant twice. The returned text feeds the date dialog, and the dash
        // form is stored in dateTime as a side effect.
        Date nowTime = new Date(System.currentTimeMillis());
        SimpleDateFormat sdFormatter = new SimpleDateFormat("yyyy年MM月dd日");
        String retStrFormatNowDate = sdFormatter.format(nowTime);
        SimpleDateFormat sdFormatter_2 = new SimpleDateFormat("yyyy-MM-dd");
        dateTime = sdFormatter_2.format(nowTime);
        return retStrFormatNowDate;
    }
}
