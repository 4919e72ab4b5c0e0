/*
 * Shows a school duty score page in a WebView, either for one day or for one week, depending on
 * the intent's "type" extra. On start, setTime asks GetServerTime for the current date, term code
 * and week. The onTimeReturn callback stores them and calls makeUrl for the first page load. In
 * weekly mode, getXqWeek also posts for the list of terms and their weeks, and setSpinner fills
 * the term spinner from it. Choosing a term fills the week spinner, and the confirm button reloads
 * with the chosen week. In daily mode the date picker's onTimeSure callback reloads with the
 * picked date, and isFirst lines up the first spinner selections with the server's current term
 * and week.
 */
package cn.ixsario.zhxy.ui.weekCleaning.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import cn.hhh.commonlib.http.ServerUrl;
import cn.hhh.commonlib.manager.SPManager;
import cn.ixsario.zhxy.R;
import cn.ixsario.zhxy.bean.WeekBean;
import cn.ixsario.zhxy.bean.WeekBean_2;
import cn.ixsario.zhxy.http.old.HttpClientUtil;
import cn.ixsario.zhxy.utils.DatePickDialogUtil;
import cn.ixsario.zhxy.utils.GetServerTime;
import cn.ixsario.zhxy.utils.GsonUtils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

/*周统计
* */
public class WeekStatisticsActivity extends Activity {
    private WebView wv_web;
    private LinearLayout ll_right, ll_week_choose;
    private Button bt_cancel, bt_sure;
    private Spinner sp_year, sp_term, sp_week;
    private DatePickDialogUtil datePickDialog;

    /**
     * Any value other than 0 is treated as weekly, both here and in makeUrl.
     */
    private int type;//0为日统计，1为周统计
    private String date;//每日时间
    private String week;//第几周
    private String xqcode;//学期码

    /**
     * Together with xqcodeN, this stays null until onTimeReturn succeeds; both are only used to
     * preselect the spinners on first entry.
     */
    private String weekN;//本周



    private String xqcodeN;//默认学期码
    private List<WeekBean_2.DataBean.XqBean> xqBeanList;
    /**
     * Stays true until the week spinner has been moved to the server's current week; if no week in
     * the list matches, it never clears.
     */
    private boolean isFirst;//第一次选spinner
    private View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            int id = view.getId();
            // The same header button opens the date picker in daily mode and the week chooser
            // panel in weekly mode.
            if (id == R.id.ll_right) {
                if (type==0){
                    datePickDialog.dateTimePicKDialog();
                }else {
                    ll_week_choose.setVisibility(View.VISIBLE);
                }
            } else if (id == R.id.bt_cancel) {
                ll_week_choose.setVisibility(View.GONE);
            } else if (id == R.id.bt_sure) {
                // This is null while the week spinner has no adapter yet; then the panel just
                // closes without reloading. The reload pairs this week with whatever xqcode the
                // term listener last set.
                Object selectedWeek = sp_week.getSelectedItem();
                if (selectedWeek != null) {
                    week=selectedWeek.toString();
                    makeUrl();
                }
                ll_week_choose.setVisibility(View.GONE);
            } else if (id == R.id.v_b) {
                ll_week_choose.setVisibility(View.GONE);
            } else if (id == R.id.ll_return) {
                finish();
            }
        }
    };

    private DatePickDialogUtil.OnTimeSure onTimeSure=new DatePickDialogUtil.OnTimeSure() {
        @Override
        public void onTimeSure(String time) {
            date=time;
            makeUrl();
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_week_statistics);
        init();
    }

    /*
    *初始化
    * */
    private void init() {
        // A missing extra falls back to 0, which is daily mode.
        type=getIntent().getIntExtra("type",0);
        TextView tv_title = findViewById(R.id.tv_title);
        wv_web= findViewById(R.id.wv);
        ll_right=findViewById(R.id.ll_right);
        ll_week_choose=findViewById(R.id.ll_week_choose);
        sp_year=findViewById(R.id.sp_year);
        sp_term=findViewById(R.id.sp_term);
        sp_week=findViewById(R.id.sp_week);
        bt_cancel=findViewById(R.id.bt_cancel);
        bt_sure=findViewById(R.id.bt_sure);
        ll_right.setOnClickListener(onClickListener);
        bt_sure.setOnClickListener(onClickListener);
        bt_cancel.setOnClickListener(onClickListener);
        findViewById(R.id.v_b).setOnClickListener(onClickListener);
        findViewById(R.id.ll_return).setOnClickListener(onClickListener);

        // Links clicked inside the page are passed through ServerUrl.resolve and loaded in this
        // same WebView; returning true keeps the system from handling them.
        wv_web.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                wv_web.loadUrl(ServerUrl.resolve(url));
                return true;
            }
        });
        WebSettings webSettings = wv_web.getSettings();
        /*与页面宽度一致*/
        webSettings.setUseWideViewPort(false);
        webSettings.setLoadWithOverviewMode(true);
        webSettings.setJavaScriptEnabled(true);
        webSettings.setBuiltInZoomControls(true);
        webSettings.setSupportZoom(true); // 设置支持缩放//可捏合缩放
        webSettings.setDisplayZoomControls(false);
/*不显示滚动条*/
        wv_web.setHorizontalScrollBarEnabled(false);
        wv_web.setVerticalScrollBarEnabled(false);

        // The picker starts on today's local date, formatted by refFormatNowDate.
        datePickDialog=new DatePickDialogUtil(this,refFormatNowDate());
        datePickDialog.setOnTimeSure(onTimeSure);
        isFirst=true;
        if (type==0){
            tv_title.setText("日统计");
        }else {
            tv_title.setText("周统计");
            getXqWeek();
        }
        // This runs in both modes, and its callback produces the first page load.
        setTime(false);
    }
    /*
    * 设置学期、周选项
    * */
    private void setSpinner() {
        // Names are kept in list order, so spinner position i maps to xqBeanList index i in the
        // listener below.
        String[] mTtems_term=new String[xqBeanList.size()];
        for (int i=0;i<xqBeanList.size();i++){
            mTtems_term[i]=xqBeanList.get(i).getXqname();
        }
        ArrayAdapter<String> adapter_term = new ArrayAdapter<>(this, R.layout.item_sp_show,mTtems_term);
        sp_term.setAdapter(adapter_term);
        sp_term.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                try {

                    // While isFirst holds, an automatic selection of position 0 is ignored unless
                    // term 0 is the current term. That way only the current term, selected below,
                    // fills the week list on first entry.
                    if (isFirst && i ==0 && !xqBeanList.get(0).getXqcode().equals(xqcodeN)){
                        return;
                    }
                    xqcode=xqBeanList.get(i).getXqcode();
                    List<String>list = xqBeanList.get(i).getWeeklist();
                    //创建ArrayAdapter对象
                    String[] mTtems_week = list.toArray(new String[list.size()]);
                    ArrayAdapter<String> adapter_week = new ArrayAdapter<>(WeekStatisticsActivity.this, R.layout.item_sp_show,
                            mTtems_week);
                    sp_week.setAdapter(adapter_week);
                    // On first entry the week spinner jumps to the server's week. For example,
                    // with weeklist ["1","2","3"] and weekN "2", it calls setSelection(1).
                    if (xqcodeN.equals(xqcode)&&isFirst){
                    /*第一次进入*/
                        for (int j = 0; j < xqBeanList.get(i).getWeeklist().size(); j++) {
                            if (weekN.equals(xqBeanList.get(i).getWeeklist().get(j))){
                                sp_week.setSelection(j);
                                isFirst=false;
                                break;
                            }
                        }
                    }
                } catch (Exception e) {
                    // Any exception in the listener is printed and swallowed, leaving the spinners
                    // as they were.
                    e.printStackTrace();
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });
        // If xqcodeN is null or matches no term, the term spinner stays at position 0.
        for (int i = 0; i < xqBeanList.size(); i++) {
            if (xqcodeN!=null&&xqcodeN.equals(xqBeanList.get(i).getXqcode())){
                sp_term.setSelection(i);
                break;
            }
        }
    }
    /*
    * 获取检查日期及周次
    * */
    private void setTime(boolean isRefresh) {
        // isRefresh is a static field on GetServerTime, so it is shared state and must be set
        // before the request is made.
        GetServerTime.isRefresh=isRefresh;
        GetServerTime getServerTime = new GetServerTime();
        getServerTime.setOnTimeReturn(onTimeReturn);
        // An absent token is sent as an empty string.
        getServerTime.getSystemWeek(SPManager.getString("token",""));
    }
    private GetServerTime.OnTimeReturn onTimeReturn=new GetServerTime.OnTimeReturn() {
        @Override
        public void onTimeReturn(String result,int index) {
            // index is not used. The page loads only when the data and its date are present;
            // current and active term and week are then both taken from the same response.
            WeekBean tb = GsonUtils.jsonToBean(result, WeekBean.class);
            if (tb != null && tb.getData() != null && tb.getData().getDate() != null) {
                xqcodeN=tb.getData().getXqcode();
                weekN=tb.getData().getWeek();

                xqcode=tb.getData().getXqcode();
                week = tb.getData().getWeek();
                date = tb.getData().getDate();
                makeUrl();
            } else {
                Toast.makeText(WeekStatisticsActivity.this, "数据解析错误", Toast.LENGTH_SHORT).show();
                // On a parse failure the shared refresh flag is set to true and no page is loaded.
                GetServerTime.isRefresh=true;
            }
        }
    };
    /*
   * 获取当前时间
   * */
    private String refFormatNowDate() {
        Date nowTime = new Date(System.currentTimeMillis());
        // The pattern gives a four-digit year and two-digit month and day, each followed by its
        // Chinese unit character, which is what the picker is built with.
        SimpleDateFormat sdFormatter = new SimpleDateFormat("yyyy年MM月dd日");
        return sdFormatter.format(nowTime);
    }
    /*展示网页*/
    private void makeUrl() {
        StringBuilder url = new StringBuilder();
        // Daily pages take userId and date, while weekly pages take userId, week and xqcode. The
        // values are appended as they are, so for week "5" the query ends in "&week=5&xqcode="
        // followed by the term code.
        if(type==0){
            url = url.append("https://app.school-portal.example")
                    .append("/zhyun_app/app/weekduty/showScoreeveryday.html")
                    .append("?userId=").append(SPManager.getString("userId", ""))
                    .append("&date=").append(date);
        }else {
            url = url.append("https://app.school-portal.example")
                    .append("/zhyun_app/app/weekduty/showScoreeveryweek.html")
                    .append("?userId=").append(SPManager.getString("userId", ""))
                    .append("&week=").append(week).append("&xqcode=").append(xqcode);
        }

        // The built address goes through the same ServerUrl.resolve step as clicked links.
        wv_web.loadUrl(ServerUrl.resolve(url.toString()));
    }
    /*
    * 获取学期及周次
    * */
    private void getXqWeek() {
        HttpClientUtil util = new HttpClientUtil(new HttpClientUtil.OnGetResponseData() {
            @Override
            public void OnGetData(String result) {
                // If the response can't be parsed or has no datalist, nothing happens and both
                // spinners stay empty.
                WeekBean_2 weekBean_2 = GsonUtils.jsonToBean(result, WeekBean_2.class);
                if (weekBean_2 != null && weekBean_2.getData() != null && weekBean_2.getData().getDatalist() != null) {
                    xqBeanList = weekBean_2.getData().getDatalist();
                    setSpinner();
                }
            }
        });
        try {
            String url = "https://app.school-portal.example/zhyun_app/app/weekduty/getXqandWeek.html";
            HashMap<String, String> map = new HashMap<>();
            // Unlike setTime, an absent token is sent as null here.
            map.put("token",SPManager.getString("token", null));
            util.postRequest(url, map);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
