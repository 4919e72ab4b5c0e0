/*
 * Shows the user's daily summary history with pull-to-refresh paging. onCreate binds the list,
 * sets a page size of 15 and loads page 1. Pulling down reloads page 1, and pulling up requests
 * the next page. getHistory posts the token, page and size. Its callback either creates the
 * adapter around the returned list or clears and refills that same list, then tells the adapter to
 * redraw.
 */
package cn.ixsario.zhxy.ui.weekCleaning.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.hhh.commonlib.manager.SPManager;
import cn.ixsario.zhxy.R;
import cn.ixsario.zhxy.adapter.DaySummaryHistoryAdapter;
import cn.ixsario.zhxy.bean.DaySummaryHistoryBean;
import cn.ixsario.zhxy.http.old.HttpClientUtil;
import cn.ixsario.zhxy.utils.GsonUtils;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class DaySummaryHistoryList extends Activity {

    private PullToRefreshListView lv_history;
    private LinearLayout ll_return;
    /**
     * Starts at 0 and becomes 1 on the first load. Pull-up raises it by one, and a refresh resets
     * it to 1.
     */
    private int page;
    private int size;
    private DaySummaryHistoryAdapter daySummaryHistoryAdapter;
    /**
     * Taken from the first reply's list and reused afterwards. Later replies are copied into it,
     * so the adapter keeps working on one instance.
     */
    private List<DaySummaryHistoryBean.DataBean.DSHBean> dshBeanList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_day_summary_history);
        ((TextView) findViewById(R.id.tv_title)).setText("日总结历史");
        ll_return = (LinearLayout) findViewById(R.id.ll_return);
        lv_history = (PullToRefreshListView) findViewById(R.id.lv_history);
        lv_history.setMode(PullToRefreshBase.Mode.BOTH);
        lv_history.setOnRefreshListener(onRefreshListener);

        ll_return.setOnClickListener(onClickListener);
        size = 15;
        getHistory(false);
    }

    private void getHistory(final boolean isUp) {
        HttpClientUtil httpClientUtil = new HttpClientUtil(new HttpClientUtil.OnGetResponseData() {
            @Override
            public void OnGetData(String result) {

                // The refresh indicator stops for every reply before parsing begins.
                lv_history.onRefreshComplete();
                DaySummaryHistoryBean db = GsonUtils.jsonToBean(result, DaySummaryHistoryBean.class);

                if (db != null && db.getData() != null) {

                    // A reply with no date list and result "0" is treated as being past the last
                    // page. Any other reply without a list gets the parse-error toast.
                    if (db.getData().getDateList() != null) {

                        if (daySummaryHistoryAdapter == null) {
                            dshBeanList = db.getData().getDateList();
                            daySummaryHistoryAdapter = new DaySummaryHistoryAdapter(DaySummaryHistoryList.this, dshBeanList);
                            lv_history.setAdapter(daySummaryHistoryAdapter);
                        } else {

                            // A refresh drops the old rows, while a pull-up appends to them.
                            if(!isUp){
                                dshBeanList.clear();
                            }

                            dshBeanList.addAll(db.getData().getDateList());
                            // The adapter's list was changed in place, so it is told to redraw
                            // from the refilled data.
                            daySummaryHistoryAdapter.notifyDataSetInvalidated();
                        }

                    } else if("0".equals(db.getData().getResult())){
                        Toast.makeText(DaySummaryHistoryList.this, "已经是最后一页了", Toast.LENGTH_SHORT).show();
                    } else {
                        Toast.makeText(DaySummaryHistoryList.this, "数据解析错误", Toast.LENGTH_SHORT).show();
                    }

                } else {
                    Toast.makeText(DaySummaryHistoryList.this, "数据解析错误", Toast.LENGTH_SHORT).show();
                }
            }
        });

        // The page number is set before the request map is built, so the request always carries
        // the updated value.
        if (isUp) {
            page++;
        } else {
            page = 1;
        }

        Map<String, String> datas = new HashMap<>();
        datas.put("token", SPManager.getString("token",""));
        datas.put("page", page + "");
        datas.put("size", size + "");

        String url = "https://app.school-platform.example/zhyun_app/app/daysumhistorylist.html";

        try {
            httpClientUtil.postRequest(url, datas);
        } catch (Exception e) {
            e.printStackTrace();
            // If the request cannot be started, the error is printed and a retry toast is shown.
            Toast.makeText(this, "获取失败，请重试...", Toast.LENGTH_SHORT).show();
        }

    }

    private View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {

            switch (view.getId()) {
                case R.id.ll_return:
                    finish();
                    break;
            }
        }
    };

    private PullToRefreshBase.OnRefreshListener2 onRefreshListener = new PullToRefreshBase.OnRefreshListener2() {
        @Override
        public void onPullDownToRefresh(PullToRefreshBase refreshView) {
            getHistory(false);
        }

        @Override
        public void onPullUpToRefresh(PullToRefreshBase refreshView) {
            getHistory(true);
        }
    };

}
