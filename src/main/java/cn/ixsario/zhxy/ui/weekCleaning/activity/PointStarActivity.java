/*
 * Shows, for a chosen week, a list of classes and lets the user toggle a star on each row, under
 * two tabs whose lists are kept side by side. Startup asks GetServerTime for the current week and
 * an xqcode value. Only when that reply arrives does it fill the week picker and request both
 * lists, so each list request carries the week and xqcode set there. Each list reply is cached in
 * starBeanLists at the index of its type, and the adapter shows only the slot of the current tab.
 * Tapping a row posts a star toggle for that entry, and isStaring blocks a second toggle until the
 * reply comes.
 */
package cn.ixsario.zhxy.ui.weekCleaning.activity;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import cn.hhh.commonlib.manager.SPManager;
import cn.ixsario.zhxy.R;
import cn.ixsario.zhxy.adapter.PointStarAdapter;
import cn.ixsario.zhxy.adapter.WeekSelectAdapter;
import cn.ixsario.zhxy.bean.BaseBean;
import cn.ixsario.zhxy.bean.PointStarBean;
import cn.ixsario.zhxy.bean.WeekBean;
import cn.ixsario.zhxy.http.old.HttpClientUtil;
import cn.ixsario.zhxy.utils.GetServerTime;
import cn.ixsario.zhxy.utils.GsonUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 点星别
 */
public class PointStarActivity extends Activity {

    private ListView lv_week, lv_class;
    private TextView tv_week, tv_cleaning, tv_discipline;
    private SwipeRefreshLayout srl;
    private LinearLayout ll_cleaning, ll_discipline, ll_return, ll_week;
    private View v_cleaning, v_discipline;

    private WeekSelectAdapter weekSelectAdapter;
    private PointStarAdapter pointStarAdapter;

    /**
     * Two slots indexed by type: index 0 backs the tab chosen through ll_discipline, index 1 the
     * tab chosen through ll_cleaning. A slot stays null until its first good reply.
     */
    private List<PointStarBean.DataBean.StarBean>[] starBeanLists;

    /**
     * Current week as text from the server reply; xqcode below comes from the same reply and stays
     * null until it arrives.
     */
    private String week;
    private String xqcode;

    /**
     * Tab shown now, 0 by default since int fields start at 0. It picks the cached slot to display
     * and the list a tapped row is read from.
     */
    private int type;
    /**
     * Week sent with list requests: first the server week parsed to int, then replaced by a pick
     * from the week list.
     */
    private int chooseWeek;
    private boolean isWeekShow;
    /**
     * True while a star toggle request is in flight; cleared in its reply callback or when posting
     * throws.
     */
    private boolean isStaring;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_point_star);
        ((TextView) findViewById(R.id.tv_title)).setText("点星");
        init();
    }

    /**
     * 初始化本页面（包括控件、监听器、成员变量的初始化）
     */
    private void init() {
        ll_cleaning = (LinearLayout) findViewById(R.id.ll_cleaning);
        ll_discipline = (LinearLayout) findViewById(R.id.ll_discipline);
        ll_return = (LinearLayout) findViewById(R.id.ll_return);
        ll_week = (LinearLayout) findViewById(R.id.ll_week);
        tv_cleaning = (TextView) findViewById(R.id.tv_cleaning);
        tv_discipline = (TextView) findViewById(R.id.tv_discipline);
        v_cleaning = findViewById(R.id.v_cleaning);
        v_discipline = findViewById(R.id.v_discipline);

        lv_week = (ListView) findViewById(R.id.lv_week);
        tv_week = (TextView) findViewById(R.id.tv_week);
        lv_class = (ListView) findViewById(R.id.lv_class);

        srl = (SwipeRefreshLayout) findViewById(R.id.srl);

        ll_cleaning.setOnClickListener(onClickListener);
        ll_discipline.setOnClickListener(onClickListener);
        ll_return.setOnClickListener(onClickListener);
        ll_week.setOnClickListener(onClickListener);

        lv_week.setOnItemClickListener(onWeekItemClickListener);
        lv_class.setOnItemClickListener(onClassItemClickListener);

        // The swipe gesture is turned off; the spinner is still driven by setRefreshing around
        // each request.
        srl.setEnabled(false);
        srl.setOnRefreshListener(onRefreshListener);
        srl.setColorSchemeColors(Color.BLUE, Color.GREEN, Color.YELLOW, Color.RED);

        // Raw array because Java cannot create a generic array directly; both slots start null.
        starBeanLists = new List[2];

        // The adapter starts with no beans; switchBeans fills it once a list reply for the current
        // tab arrives.
        pointStarAdapter = new PointStarAdapter(this, null);
        lv_class.setAdapter(pointStarAdapter);

        // Loading starts here, and the list requests wait for the server week callback because
        // they need chooseWeek and xqcode.
        setTime();
    }

    /**
     * 获取点星班级列表（执勤和清洁都获取）
     */
    private void getPointStarClass() {
        // Both types are fetched so a later tab switch can show the cached list without a new
        // request.
        getPointStarClass(0);
        getPointStarClass(1);
    }

    /**
     * 获取点星班级列表（根据type决定执勤还是清洁）
     */
    private void getPointStarClass(final int type) {
        HttpClientUtil httpClientUtil = new HttpClientUtil(new HttpClientUtil.OnGetResponseData() {
            @Override
            public void OnGetData(String result) {
                // The spinner stops on any reply, good or bad.
                srl.setRefreshing(false);
                PointStarBean pointStarBean = GsonUtils.jsonToBean(result, PointStarBean.class);

                if (pointStarBean != null && pointStarBean.getData() != null
                        && pointStarBean.getData().getDatalist() != null) {
                    // Cached whatever tab is showing, so switching tabs later reads it.
                    starBeanLists[type] = pointStarBean.getData().getDatalist();

                    // Compares the field type with the captured parameter: only the reply for the
                    // tab now shown reaches the adapter. E.g. with tab 0 shown, the type 1 reply
                    // is only cached.
                    if (PointStarActivity.this.type == type) {
                        if (starBeanLists[type] == null || starBeanLists[type].size() == 0) {
                            Toast.makeText(PointStarActivity.this, "无点星数据", Toast.LENGTH_SHORT).show();
                        }
                        // An empty list is still passed on after the toast, so old rows are
                        // replaced.
                        pointStarAdapter.switchBeans(starBeanLists[type]);
                    }

                    // The class list is shown again after any good reply; a week pick hides it
                    // while loading.
                    lv_class.setVisibility(View.VISIBLE);
                } else {
                    // Covers JSON that fails to parse and replies missing data or datalist; cached
                    // slots keep their old lists.
                    Toast.makeText(PointStarActivity.this, "数据解析错误", Toast.LENGTH_SHORT).show();
                }
            }
        });

        String url = "https://app.campus-platform.example/zhyun_app/app/weekduty/starlist.html";
        Map<String, String> datas = new HashMap<>();
        datas.put("token", SPManager.getString("token", ""));
        // If the server week was not a number, chooseWeek still holds its earlier value, 0 at
        // start.
        datas.put("week", chooseWeek + "");
        datas.put("type", type + "");
        datas.put("xqcode", xqcode);

        try {
            srl.setRefreshing(true);
            httpClientUtil.postRequest(url, datas);
        } catch (Exception e) {
            e.printStackTrace();
            Toast.makeText(PointStarActivity.this, "连接失败", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Asks the server for the current week with the saved token; the reply lands in onTimeReturn.
     */
    private void setTime() {
        GetServerTime getServerTime = new GetServerTime();
        getServerTime.setOnTimeReturn(onTimeReturn);
        getServerTime.getSystemWeek(SPManager.getString("token", ""));
    }

    /**
     * 后台给要点星的班级点星（星星跟随人的选择状态）
     */
    private void pointStar(int position, int type) {
        // Only one toggle may be in flight at a time.
        if (isStaring) {
            Toast.makeText(this, "正在点星，请稍后...", Toast.LENGTH_SHORT).show();
            return;
        }

        // position is the tapped row, read from the slot for the given type, which is the tab the
        // adapter shows.
        final PointStarBean.DataBean.StarBean starBean = starBeanLists[type].get(position);

        HttpClientUtil httpClientUtil = new HttpClientUtil(new HttpClientUtil.OnGetResponseData() {
            @Override
            public void OnGetData(String result) {
                isStaring = false;
                srl.setRefreshing(false);
                BaseBean ub = GsonUtils.jsonToBean(result, BaseBean.class);

                if (ub != null && 200 == ub.getResult()) {
                    // The local status flips only after the server answers 200: "0" becomes "1",
                    // anything else becomes "0"; then the adapter redraws.
                    starBean.setStatus("0".equals(starBean.getStatus()) ? "1" : "0");
                    pointStarAdapter.notifyDataSetChanged();
                } else {
                    Toast.makeText(PointStarActivity.this, "点星失败，请重试...", Toast.LENGTH_SHORT).show();
                }
            }
        });

        String url = "https://app.campus-platform.example/zhyun_app/app/weekduty/playstar.html";
        Map<String, String> datas = new HashMap<>();
        datas.put("token", SPManager.getString("token", ""));
        // flag is the status the entry should get, by the same rule as the flip on success, so
        // local state matches what was sent. E.g. status "0" sends flag "1", and on success status
        // becomes "1".
        datas.put("flag", "0".equals(starBean.getStatus()) ? "1" : "0");
        datas.put("messageid", starBean.getMessageid());

        try {
            // Flag and spinner are set before posting; the catch resets both so a failed post does
            // not keep toggles blocked.
            isStaring = true;
            srl.setRefreshing(true);
            httpClientUtil.postRequest(url, datas);
        } catch (Exception e) {
            e.printStackTrace();
            Toast.makeText(this, "提交失败，请重试...", Toast.LENGTH_SHORT).show();
            isStaring = false;
            srl.setRefreshing(false);
        }
    }

    private View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.ll_return:
                    finish();
                    break;
                case R.id.ll_week:
                    // Each tap on the week bar shows or hides the week list, with isWeekShow
                    // tracking which.
                    if (isWeekShow) {
                        isWeekShow = false;
                        lv_week.setVisibility(View.GONE);
                    } else {
                        isWeekShow = true;
                        lv_week.setVisibility(View.VISIBLE);
                    }
                    break;
                case R.id.ll_discipline:
                    // Acts only when coming from the other tab, so tapping the current tab does
                    // nothing. The switch shows the cached slot with no new request.
                    if (1 == type) {
                        type = 0;

                        tv_discipline.setTextColor(ContextCompat.getColor(PointStarActivity.this, R.color.titleblue));
                        tv_cleaning.setTextColor(ContextCompat.getColor(PointStarActivity.this, R.color.black));

                        v_discipline.setVisibility(View.VISIBLE);
                        v_cleaning.setVisibility(View.GONE);

                        if (starBeanLists[type] == null || starBeanLists[type].size() == 0) {
                            Toast.makeText(PointStarActivity.this, "无点星数据", Toast.LENGTH_SHORT).show();
                        }
                        pointStarAdapter.switchBeans(starBeanLists[type]);
                    }
                    break;
                case R.id.ll_cleaning:
                    // Mirror of the case above for type 1.
                    if (type == 0) {
                        type = 1;

                        tv_discipline.setTextColor(ContextCompat.getColor(PointStarActivity.this, R.color.black));
                        tv_cleaning.setTextColor(ContextCompat.getColor(PointStarActivity.this, R.color.titleblue));

                        v_discipline.setVisibility(View.GONE);
                        v_cleaning.setVisibility(View.VISIBLE);

                        if (starBeanLists[type] == null || starBeanLists[type].size() == 0) {
                            Toast.makeText(PointStarActivity.this, "无点星数据", Toast.LENGTH_SHORT).show();
                        }
                        pointStarAdapter.switchBeans(starBeanLists[type]);
                    }
                    break;
            }
        }
    };
    private GetServerTime.OnTimeReturn onTimeReturn = new GetServerTime.OnTimeReturn() {
        @Override
        public void onTimeReturn(String timeResult, int type) {
            // A null result or a failed parse leaves the page without week data, and no list
            // request is made.
            if (timeResult != null) {
                WeekBean tb = GsonUtils.jsonToBean(timeResult, WeekBean.class);

                if (tb != null && tb.getData() != null) {
                    week = tb.getData().getWeek();
                    xqcode = tb.getData().getXqcode();
                    tv_week.setText("第" + week + "周");
                    try {
                        // If week is not a number, chooseWeek keeps its earlier value while the
                        // title still shows the text week.
                        chooseWeek = Integer.valueOf(week);
                    } catch (NumberFormatException e) {
                        e.printStackTrace();
                    }
                    // The week picker is built around the current week number.
                    weekSelectAdapter = new WeekSelectAdapter(chooseWeek, PointStarActivity.this);
                    lv_week.setAdapter(weekSelectAdapter);
                    getPointStarClass();
                }
            }
        }
    };

    private AdapterView.OnItemClickListener onWeekItemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // Rows count weeks from 1: row 0 is week 1, row 4 is week 5.
            chooseWeek = position + 1;
            tv_week.setText("第" + chooseWeek + "周");
            isWeekShow = false;
            lv_week.setVisibility(View.GONE);
            getPointStarClass();
            // The class list stays hidden until a good list reply sets it visible again.
            lv_class.setVisibility(View.GONE);
        }
    };

    private AdapterView.OnItemClickListener onClassItemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // Uses the current tab, so the toggle reads from the list the user sees.
            pointStar(position, type);
        }
    };

    private SwipeRefreshLayout.OnRefreshListener onRefreshListener = new SwipeRefreshLayout.OnRefreshListener() {
        @Override
        public void onRefresh() {
            // Reloads both lists for the chosen week.
            getPointStarClass();
        }
    };

}
