/*
 * Shows the details of one day's or one week's summary and, for type 0, lets the user submit a
 * review of it. Its settings come from the launching Intent: type, day, xqcode and isWeek. isWeek
 * picks which pair of endpoints is called and whether day is sent as a week with xqcode or as a
 * date. Details are fetched again on each onResume and put into a new DetailsAdapter. A review the
 * server accepts with result 200 closes the page.
 */
package cn.ixsario.zhxy.ui.weekCleaning.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import cn.hhh.commonlib.manager.SPManager;
import cn.ixsario.zhxy.R;
import cn.ixsario.zhxy.adapter.DetailsAdapter;
import cn.ixsario.zhxy.bean.BaseBean;
import cn.ixsario.zhxy.bean.ReviewDetailsBean;
import cn.ixsario.zhxy.http.old.HttpClientUtil;
import cn.ixsario.zhxy.utils.GsonUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 复核详细
 */
public class ReviewDetailsActivity extends Activity {

    private ListView lv_review_details;
    private Button bt_review;
    private TextView tv_title;
    private LinearLayout ll_return;

    private List<ReviewDetailsBean.DataBean.DetailBean> detailBeanList;
    private DetailsAdapter detailsAdapter;

    private int type;
    private boolean isWeek;
    /**
     * Holds a week number when isWeek is true, otherwise a date; the same text goes into the title
     * and the request.
     */
    private String day;
    private String xqcode;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_review_details);
        init();
    }

    /**
     * 初始化本页面（包括控件、监听器、成员变量的初始化）
     */
    private void init() {
        lv_review_details = (ListView) findViewById(R.id.lv_review_details);
        bt_review = (Button) findViewById(R.id.bt_review);
        tv_title = (TextView) findViewById(R.id.tv_title);
        ll_return = (LinearLayout) findViewById(R.id.ll_return);

        ll_return.setOnClickListener(onClickListener);
        bt_review.setOnClickListener(onClickListener);

        // A missing type extra gives 1, which hides the review button below.
        type = getIntent().getIntExtra("type", 1);
        day = getIntent().getStringExtra("day");
        xqcode = getIntent().getStringExtra("xqcode");
        isWeek = getIntent().getBooleanExtra("isWeek", false);

        // Only type 0 keeps the review button.
        if (type != 0) {
            bt_review.setVisibility(View.GONE);
        }

        // E.g. day "5" with isWeek gives the title "第5周"; a day title shows the text as is.
        if (isWeek) {
            tv_title.setText("第" + day + "周");
        } else {
            tv_title.setText(day);
        }
    }

    @Override
    protected void onResume() {
        // Fetching here rather than in onCreate refreshes the list each time the page comes back
        // to the front.
        getDaySumDetail();
        super.onResume();
    }

    /**
     * 从后台获取总结列表数据（周或日）
     */
    private void getDaySumDetail() {
        HttpClientUtil httpClientUtil = new HttpClientUtil(new HttpClientUtil.OnGetResponseData() {
            @Override
            public void OnGetData(String result) {
                // A null result or failed parse leaves the shown list as it was, with no message.
                if (result != null) {
                    ReviewDetailsBean rb = GsonUtils.jsonToBean(result, ReviewDetailsBean.class);

                    if (rb != null && rb.getData() != null && rb.getData().getDatalist() != null) {
                        detailBeanList = rb.getData().getDatalist();
                        setDaySumDetail();
                    }
                }
            }
        });
        String url;
        Map<String, String> datas = new HashMap<>();
        datas.put("token", SPManager.getString("token", ""));

        // Week mode sends week and xqcode; day mode sends only date.
        if (isWeek) {
            url = "https://app.campus-platform.example/zhyun_app/app/weekduty/checkbigmarkdetail.html";

            datas.put("week", day);
            datas.put("xqcode", xqcode);
        } else {
            url = "https://app.campus-platform.example/zhyun_app/app/weekduty/checkdaysummarydetail.html";

            datas.put("date", day);
        }

        try {
            httpClientUtil.postRequest(url, datas);
        } catch (Exception e) {
            e.printStackTrace();
            Toast.makeText(ReviewDetailsActivity.this, "连接失败", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * 总结列表数据获取完毕后填充进适配器中并显示
     */
    private void setDaySumDetail() {
        // Each load builds a new adapter, replacing the old one.
        detailsAdapter = new DetailsAdapter(ReviewDetailsActivity.this, detailBeanList);
        lv_review_details.setAdapter(detailsAdapter);
    }

    /**
     * 复核提交
     */
    private void checkDaySum() {
        HttpClientUtil httpClientUtil = new HttpClientUtil(new HttpClientUtil.OnGetResponseData() {
            @Override
            public void OnGetData(String result) {
                if (result != null) {
                    BaseBean ub = GsonUtils.jsonToBean(result, BaseBean.class);

                    // Any other result shows nothing and the page stays open.
                    if (ub != null && 200 == ub.getResult()) {
                        Toast.makeText(ReviewDetailsActivity.this, "复核成功", Toast.LENGTH_SHORT).show();
                        finish();
                    }
                }
            }
        });
        String url;
        Map<String, String> datas = new HashMap<>();
        datas.put("token", SPManager.getString("token", ""));

        // Same parameter choice as getDaySumDetail, but aimed at the review endpoints.
        if (isWeek) {
            url = "https://app.campus-platform.example/zhyun_app/app/weekduty/checkbigmark.html";

            datas.put("week", day);
            datas.put("xqcode", xqcode);
        } else {
            url = "https://app.campus-platform.example/zhyun_app/app/weekduty/checkdaysummary.html";

            datas.put("date", day);
        }

        try {
            httpClientUtil.postRequest(url, datas);
        } catch (Exception e) {
            e.printStackTrace();
            Toast.makeText(ReviewDetailsActivity.this, "连接失败", Toast.LENGTH_SHORT).show();
        }
    }

    private View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.ll_return:
                    finish();
                    break;
                case R.id.bt_review:
                    checkDaySum();
                    break;
            }
        }
    };

}
