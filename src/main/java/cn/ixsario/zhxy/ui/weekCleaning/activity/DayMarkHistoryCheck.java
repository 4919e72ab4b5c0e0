/*
 * Shows one saved mark record, fetched by its message id, and lets the user revoke it. init binds
 * the views and reads messageId and activityType from the intent. getMarkDetail then posts the
 * token and id to one of two detail endpoints, chosen by activityType. Its callback stores the
 * parsed record in detailBean and calls setMarkDetail to fill the views. The submit button calls
 * cancel, which posts to the delete endpoint and closes the screen on a 200 result. Image
 * listeners are attached only in setMarkDetail, so imageBrowser always runs after detailBean is
 * set.
 */
package cn.ixsario.zhxy.ui.weekCleaning.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.hhh.commonlib.manager.SPManager;
import cn.hhh.commonlib.utils.ImgLoadUtil;
import cn.ixsario.zhxy.R;
import cn.ixsario.zhxy.bean.BaseJson;
import cn.ixsario.zhxy.bean.DayMarkDetailBean;
import cn.ixsario.zhxy.http.old.HttpClientUtil;
import cn.ixsario.zhxy.ui.activity.ImagePagerActivity;
import cn.ixsario.zhxy.utils.GsonUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class DayMarkHistoryCheck extends Activity {

    /**
     * 0 selects the first detail endpoint and any other value the second. It defaults to 0 when
     * the intent lacks the extra.
     */
    private int activityType;
    private TextView tv_title;
    private TextView tv_date;
    private TextView tv_class;
    private TextView tv_type;
    private TextView tv_mark;
    private TextView et_reason;
    private ImageView iv_zero;
    private ImageView iv_one;
    private ImageView iv_two;
    /**
     * Id of the shown record, sent as messageid both when loading the detail and when deleting it.
     */
    private String messageId;
    /**
     * Null until the detail request returns a usable body; setMarkDetail and imageBrowser both
     * read it.
     */
    private DayMarkDetailBean.MarkDetailBean detailBean;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_day_mark_history_check);
        init();
    }

    private void init() {
        LinearLayout ll_return = (LinearLayout) findViewById(R.id.ll_return);
        tv_title = (TextView) findViewById(R.id.tv_title);
        tv_date = (TextView) findViewById(R.id.tv_date);
        tv_class = (TextView) findViewById(R.id.tv_class);
        tv_type = (TextView) findViewById(R.id.tv_type);
        tv_mark = (TextView) findViewById(R.id.tv_mark);
        et_reason = (TextView) findViewById(R.id.et_reason);
        iv_zero = (ImageView) findViewById(R.id.iv_zero);
        iv_one = (ImageView) findViewById(R.id.iv_one);
        iv_two = (ImageView) findViewById(R.id.iv_two);
        Button bt_submit = (Button) findViewById(R.id.bt_submit);

        messageId = getIntent().getStringExtra("messageId");
        activityType = getIntent().getIntExtra("activityType", 0);

        ll_return.setOnClickListener(onClickListener);
        bt_submit.setOnClickListener(onClickListener);

        // Loading starts only after every view field is bound, so the response callback can safely
        // reach setMarkDetail.
        getMarkDetail();
    }

    private void getMarkDetail() {

        HttpClientUtil httpClientUtil = new HttpClientUtil(new HttpClientUtil.OnGetResponseData() {
            @Override
            public void OnGetData(String result) {

                // A reply that fails to parse or carries no data leaves the views as laid out and
                // shows no message.
                DayMarkDetailBean dayMarkDetailBean = GsonUtils.jsonToBean(result, DayMarkDetailBean.class);
                if (dayMarkDetailBean != null && dayMarkDetailBean.getData() != null) {
                    detailBean = dayMarkDetailBean.getData();
                    setMarkDetail();
                }
            }
        });

        String url;
        if (activityType == 0) {
            url = "https://app.school-platform.example/zhyun_app/app/weekduty/markdetail.html";
        } else {
            url = "https://app.school-platform.example/zhyun_app/app/weekduty/bigmarkdetail.html";
        }

        Map<String, String> datas = new HashMap<>();
        // The stored login token, or an empty string if none is saved.
        datas.put("token", SPManager.getString("token",""));
        datas.put("messageid", messageId);

        try {
            // An exception while starting the request is only printed, and the screen stays
            // unfilled.
            httpClientUtil.postRequest(url, datas);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void setMarkDetail(){

        tv_title.setText(detailBean.getAnimalName());
        tv_date.setText(detailBean.getPlaydate());
        tv_class.setText(detailBean.getClassname());
        // Any check type other than the string "0", null included, shows the second label.
        if ("0".equals(detailBean.getCheckType())) {
            tv_type.setText("文明纪律");
        } else {
            tv_type.setText("卫生保洁");
        }
        tv_mark.setText(String.valueOf(detailBean.getScore()));

        // An empty or null reason keeps whatever text the field already has.
        if (!TextUtils.isEmpty(detailBean.getReason())) {
            et_reason.setText(detailBean.getReason());
        }

        // Each stored path is appended to the media host base before loading, and an empty path
        // hides its slot instead. With two paths, for example, the switch enters at case 2, fills
        // iv_one and then iv_zero, and iv_two keeps its layout state with no listener.
        List<String> urls = detailBean.getUrls();
        // cases fall through so every available image slot is filled
        switch (urls.size()){
            case 3:
                if (TextUtils.isEmpty(urls.get(2))) {
                    iv_two.setVisibility(View.GONE);
                }else {
                    ImgLoadUtil.load(DayMarkHistoryCheck.this, "http://media.school-platform.example/"+urls.get(2),iv_two);
                }
                // Listeners are set here rather than in init, so an image slot becomes tappable
                // only once the detail has loaded.
                iv_two.setOnClickListener(onClickListener);

            case 2:
                if (TextUtils.isEmpty(urls.get(1))) {
                    iv_one.setVisibility(View.GONE);
                }else {
                    ImgLoadUtil.load(DayMarkHistoryCheck.this, "http://media.school-platform.example/"+urls.get(1),iv_one);
                }
                iv_one.setOnClickListener(onClickListener);

            case 1:
                if (TextUtils.isEmpty(urls.get(0))) {
                    iv_zero.setVisibility(View.GONE);
                }else {
                    ImgLoadUtil.load(DayMarkHistoryCheck.this, "http://media.school-platform.example/"+urls.get(0),iv_zero);
                }
                iv_zero.setOnClickListener(onClickListener);
                break;
        }
    }

    /**
     * Deletes the record on the server. Only a parsed body whose result equals 200 shows the
     * success toast and closes the screen; any other reply leaves the screen open without a
     * message.
     */
    private void cancel(){

        HttpClientUtil httpClientUtil = new HttpClientUtil(new HttpClientUtil.OnGetResponseData() {
            @Override
            public void OnGetData(String result) {

                BaseJson returnBean = GsonUtils.jsonToBean(result,BaseJson.class);
                if (returnBean != null && 200 == returnBean.getResult()) {
                    Toast.makeText(DayMarkHistoryCheck.this, "撤销成功", Toast.LENGTH_SHORT).show();
                    finish();
                }
            }
        });

        String url = "https://app.school-platform.example/zhyun_app/app/weekduty/deletemark.html";

        Map<String, String> datas = new HashMap<>();
        datas.put("token", SPManager.getString("token", ""));
        datas.put("messageid", messageId);

        try {
            httpClientUtil.postRequest(url, datas);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Builds full URLs from the non-empty paths, in their stored order, then opens the pager at
     * the given index.
     */
    private void imageBrowser(int position) {

        ArrayList<String> urls = new ArrayList<>();
        for(String s : detailBean.getUrls()){
            if(!TextUtils.isEmpty(s)){
                urls.add("http://media.school-platform.example/" + s);
            }
        }

        Intent intent = new Intent(this, ImagePagerActivity.class);
        intent.putExtra("image_urls", urls);
        intent.putExtra("image_index", position);
        startActivity(intent);
    }

    /**
     * Shared by the back row, the submit button and the three image slots, matched by view id.
     */
    private View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {

            switch (v.getId()) {
                case R.id.ll_return:
                    finish();
                    break;

                case R.id.bt_submit:
                    cancel();
                    break;

                case R.id.iv_zero:
                    imageBrowser(0);
                    break;

                case R.id.iv_one:
                    imageBrowser(1);
                    break;

                case R.id.iv_two:
                    imageBrowser(2);
                    break;
            }
        }
    };


}
