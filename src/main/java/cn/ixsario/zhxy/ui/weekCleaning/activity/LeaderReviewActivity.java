/*
 * Shows a school leader the big-check or day-summary entries, split into unreviewed and reviewed
 * tabs. The isWeek intent extra picks the title, the adapter mode and which list endpoint is used.
 * Each onResume and each pull-to-refresh asks GetServerTime for the term code and week. That
 * callback sends two list requests, one per status, and each response stores its list and calls
 * setBean, which hands the current tab's list to the adapter. Tapping a row opens
 * ReviewDetailsActivity with the status, mode, xqcode and the row's string.
 */
package cn.ixsario.zhxy.ui.weekCleaning.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import cn.hhh.commonlib.manager.SPManager;
import cn.ixsario.zhxy.R;
import cn.ixsario.zhxy.adapter.LeaderReviewAdapter;
import cn.ixsario.zhxy.bean.CheckWeekMarkListBean;
import cn.ixsario.zhxy.bean.WeekBean;
import cn.ixsario.zhxy.http.old.HttpClientUtil;
import cn.ixsario.zhxy.utils.GetServerTime;
import cn.ixsario.zhxy.utils.GsonUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 学校领导 大检查/日总结列表
 */


public class LeaderReviewActivity extends Activity {

    private LinearLayout ll_return;
    private TextView tv_title;
    private ListView lv_week;
    private SwipeRefreshLayout srl;
    private LeaderReviewAdapter leaderReviewAdapter;

    /**
     * Both are null until their responses arrive. The item click indexes into whichever one
     * matches reviewType.
     */
    private List<String> unreviewedBean,reviewedBean;
    /**
     * 0 means unreviewed and 1 means reviewed. It starts at 1 in init; the 未审核 and 已审核 tabs
     * switch it.
     */
    private int reviewType;//标记当前是已读还是未读
    /**
     * Filled by the time callback and sent as request parameters. week is used only by the
     * day-summary request.
     */
    private String xqcode,week;

    /**
     * Read from the "isWeek" intent extra, which defaults to false.
     */
    private boolean isWeek;// 是否大检查，false 为日总结
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_leade_review);
        init();
    }

    private void init(){
        ll_return = (LinearLayout) findViewById(R.id.ll_return);
        tv_title = (TextView) findViewById(R.id.tv_title);
        lv_week = (ListView) findViewById(R.id.lv_week);
        srl = (SwipeRefreshLayout) findViewById(R.id.srl);

        srl.setOnRefreshListener(onRefreshListener);
        srl.setColorSchemeColors(Color.BLUE, Color.GREEN, Color.YELLOW, Color.RED);
        ll_return.setOnClickListener(onClickListener);
        findViewById(R.id.tv_unreviewed).setOnClickListener(onClickListener);
        findViewById(R.id.tv_reviewed).setOnClickListener(onClickListener);
        isWeek = getIntent().getBooleanExtra("isWeek",false);
        if (isWeek) {
            tv_title.setText("大检查");
        }else {
            tv_title.setText("日总结");
        }
        // The adapter starts with a null list and type 0. The first setBean call replaces both.
        leaderReviewAdapter = new LeaderReviewAdapter(this,null,0,isWeek);
        lv_week.setAdapter(leaderReviewAdapter);
        lv_week.setOnItemClickListener(onItemClickListener);
        // The reviewed tab is the default, so the first data shown is reviewedBean.
        reviewType = 1;
    }

    private View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()){
                case R.id.ll_return:// 返回键
                    finish();
                    break;
                case R.id.tv_unreviewed:// 未审核
                case R.id.tv_reviewed:// 已审核
                    // Switching tabs only swaps the adapter's list. No request is sent, because
                    // both lists are fetched together.
                    reviewType = v.getId() == R.id.tv_reviewed ? 1 : 0;
                    setBean();
                    break;
            }
        }
    };

    private AdapterView.OnItemClickListener onItemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            Intent intent = new Intent(LeaderReviewActivity.this,ReviewDetailsActivity.class);
            intent.putExtra("type",reviewType);// 0 未读，1 已读
            intent.putExtra("isWeek",isWeek);
            intent.putExtra("xqcode",xqcode);
            // position indexes the same list that setBean last gave the adapter, chosen by the
            // same reviewType.
            if (reviewType == 0) {
                intent.putExtra("day",unreviewedBean.get(position));
            }else {
                intent.putExtra("day",reviewedBean.get(position));
            }
            startActivity(intent);
        }
    };


    private SwipeRefreshLayout.OnRefreshListener onRefreshListener = new SwipeRefreshLayout.OnRefreshListener() {
        @Override
        public void onRefresh() {
            // Passes true so GetServerTime.isRefresh is set for this request. onResume passes
            // false.
            setTime(true);
        }
    };


    private GetServerTime.OnTimeReturn onTimeReturn = new GetServerTime.OnTimeReturn() {
        @Override
        public void onTimeReturn(String timeResult, int type) {
            // If parsing fails or data is null, nothing else happens. No list request is made, and
            // xqcode and week keep their earlier values.
            WeekBean tb = GsonUtils.jsonToBean(timeResult,WeekBean.class);
            if (tb != null && tb.getData() != null){
                xqcode = tb.getData().getXqcode();
                week = tb.getData().getWeek();
                if (isWeek) {
                    // Asks for both lists; setBean shows the one matching reviewType.
                    getWeekBean(0);
                    getWeekBean(1);
                }else{
                    // Day-summary lists also need week, which was set just above.
                    getDayBean(0);
                    getDayBean(1);
                }
            }
        }
    };

    private void setTime(boolean isRefresh){
        // isRefresh is a static flag, so it applies to whatever GetServerTime request runs next.
        GetServerTime.isRefresh = isRefresh;
        GetServerTime getServerTime = new GetServerTime();
        getServerTime.setOnTimeReturn(onTimeReturn);
        getServerTime.getSystemWeek(SPManager.getString("token",""));
    }

    @Override
    protected void onResume() {
        // Runs on every return to this screen, for example after ReviewDetailsActivity closes, so
        // both lists reload each time.
        setTime(false);
        super.onResume();
    }

    // 获取大检查列表
    private void getWeekBean(final int type){
        HttpClientUtil httpClientUtil = new HttpClientUtil(new HttpClientUtil.OnGetResponseData() {
            @Override
            public void OnGetData(String result) {
                // Two requests run at once, and the first response to arrive stops the spinner
                // even if the other is still pending.
                srl.setRefreshing(false);
                CheckWeekMarkListBean checkWeekMarkListBean = GsonUtils.jsonToBean(result,CheckWeekMarkListBean.class);
                if (checkWeekMarkListBean != null && checkWeekMarkListBean.getData() != null){
                    if (type == 0) {
                        unreviewedBean = checkWeekMarkListBean.getData().getDatalist();
                    }else {
                        reviewedBean = checkWeekMarkListBean.getData().getDatalist();
                    }
                    setBean();
                }else {
                    Toast.makeText(LeaderReviewActivity.this,"数据解析错误",Toast.LENGTH_SHORT).show();
                }
            }
        });
        String url = "https://app.school-portal.example/zhyun_app/app/weekduty/checkbigmarklist.html";
        Map<String,String> datas = new HashMap<>();
        datas.put("token", SPManager.getString("token",""));
        datas.put("xqcode", xqcode);
        // For big checks the status goes in a "type" parameter; the day-summary request sends it
        // as "status".
        datas.put("type", type+"");
        try {
            srl.setRefreshing(true);
            httpClientUtil.postRequest(url,datas);
        } catch (Exception e) {
            e.printStackTrace();
            Toast.makeText(this,"连接失败",Toast.LENGTH_SHORT).show();
            // A request that throws closes the whole screen rather than leaving it empty.
            finish();
        }
    }

    // 获取日总结列表
    private void getDayBean(final int type){
        HttpClientUtil httpClientUtil = new HttpClientUtil(new HttpClientUtil.OnGetResponseData() {
            @Override
            public void OnGetData(String result) {
                srl.setRefreshing(false);
                CheckWeekMarkListBean checkWeekMarkListBean = GsonUtils.jsonToBean(result,CheckWeekMarkListBean.class);
                if (checkWeekMarkListBean != null && checkWeekMarkListBean.getData() != null){
                    if (type == 0) {
                        unreviewedBean = checkWeekMarkListBean.getData().getDatalist();
                    }else {
                        reviewedBean = checkWeekMarkListBean.getData().getDatalist();
                    }
                    setBean();
                }else {
                    Toast.makeText(LeaderReviewActivity.this,"数据解析错误",Toast.LENGTH_SHORT).show();
                }
            }
        });
        String url = "https://app.school-portal.example/zhyun_app/app/weekduty/checkdaysummarylist.html";
        Map<String,String> datas = new HashMap<>();
        datas.put("token", SPManager.getString("token",""));
        datas.put("xqcode", xqcode);
        datas.put("week", week);
        datas.put("status", type+"");
        try {
            srl.setRefreshing(true);
            httpClientUtil.postRequest(url,datas);
        } catch (Exception e) {
            e.printStackTrace();
            Toast.makeText(this,"连接失败",Toast.LENGTH_SHORT).show();
            finish();
        }
    }

    /**
     * Called after each response, so it may re-send an unchanged list, or a null one if that
     * status has not yet loaded.
     */
    private void setBean(){
        if (reviewType == 0) {
            leaderReviewAdapter.switchBeans(unreviewedBean,reviewType);
        }else {
            leaderReviewAdapter.switchBeans(reviewedBean,reviewType);
        }
    }
}
