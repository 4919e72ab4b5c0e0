/*
 * Collects a new print application and posts it. On creation the campus list is fetched into a
 * spinner. campusReady is set once that list has loaded. submitApply refuses to post until
 * campusReady is set. submitApply then checks the four text fields in order and sends them with
 * the chosen campus's code and name. On a success result the screen closes.
 */
package cn.ixsario.zhxy.ui.logistics.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import cn.hhh.commonlib.http.GsonRequest;
import cn.hhh.commonlib.http.HttpListener;
import cn.hhh.commonlib.http.ObjectResponse;
import cn.hhh.commonlib.manager.SPManager;
import cn.ixsario.zhxy.R;
import cn.ixsario.zhxy.base.BaseActivity;
import cn.ixsario.zhxy.bean.BaseBean;
import cn.ixsario.zhxy.bean.CampusListBean;
import cn.ixsario.zhxy.http.old.HttpClientUtil;
import cn.ixsario.zhxy.utils.GsonUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * 打印申请
 */
public class ApplyPrintFormActivity extends BaseActivity {

    private EditText et_print_class;
    private EditText et_print_number;
    private EditText et_paper_number;
    private EditText et_print_use;
    private Spinner sp_campus;
    private Button bt_submit;

    //校区数据
    private CampusListBean campusListBean;
    /**
     * Stays false until getCampus has both parsed the list and set the spinner adapter; if that
     * request fails, it never becomes true and submission stays blocked.
     */
    private boolean campusReady;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_apply_print);
        init();
    }

    private void init() {
        ((TextView) findViewById(R.id.tv_title)).setText("打印");
        findView(R.id.ll_return).setOnClickListener(onClickListener);
        et_print_class = (EditText) findView(R.id.et_print_class);
        et_print_number = (EditText) findView(R.id.et_print_number);
        et_paper_number = (EditText) findView(R.id.et_paper_number);
        et_print_use = (EditText) findView(R.id.et_print_use);
        sp_campus = (Spinner) findView(R.id.sp_campus);
        bt_submit = (Button) findView(R.id.bt_submit);
        bt_submit.setOnClickListener(onClickListener);

        getCampus();
    }

    //提交
    private void submitApply() {
        // Guards against posting before campusListBean is usable, since the campus fields below
        // are read from it.
        if (!campusReady) {
            Toast.makeText(this, "正在获取校区", Toast.LENGTH_SHORT).show();
        } else {
            String print_class = et_print_class.getText().toString();
            String print_number = et_print_number.getText().toString();
            String paper_number = et_paper_number.getText().toString();
            String print_use = et_print_use.getText().toString();
            // Fields are checked in the order class, copies, paper count, purpose, and only the
            // first empty one is reported. Copies and paper count are sent as typed, with no
            // numeric parsing.
            if (TextUtils.isEmpty(print_class)) {
                showToast("请输入班级");
            } else if (TextUtils.isEmpty(print_number)) {
                showToast("请输入份数");
            } else if (TextUtils.isEmpty(paper_number)) {
                showToast("请输入纸张数量");
            } else if (TextUtils.isEmpty(print_use)) {
                showToast("请输入用途");
            } else {
                int campusPosition = sp_campus.getSelectedItemPosition();
                // getSelectedItemPosition returns -1 when the spinner has no selection, for
                // example when the loaded list is empty; returning here avoids using -1 as a list
                // index.
                if (campusPosition < 0) {
                    showToast("请选择校区");
                    return;
                }
                GsonRequest<BaseBean> gsonRequest = new GsonRequest<BaseBean>("https://app.school-platform.example/zhyun_app/app/print/printApply.html"
                        , 1, BaseBean.class);
                gsonRequest.add("token", SPManager.getString("token", ""));
                // The spinner position is used as an index into
                // campusListBean.getData().getData(), the same object that supplied the spinner's
                // strings.
                gsonRequest.add("campusId", campusListBean.getData().getData().get(campusPosition).getCode());
                gsonRequest.add("campusName", campusListBean.getData().getData().get(campusPosition).getCampusName());
                gsonRequest.add("className", print_class);
                gsonRequest.add("paperNumber", paper_number);
                gsonRequest.add("copies", print_number);
                gsonRequest.add("purpose", print_use);
                addRequest(1, gsonRequest, new HttpListener<BaseBean>() {
                    @Override
                    public void onSucceed(int what, ObjectResponse<BaseBean> response) {
                        // Only result 200 counts as success; any other body and a failed request
                        // both show the same failure toast and keep the entered values.
                        if (response.get() != null && 200 == response.get().getResult()) {
                            showToast("提交成功");
                            finish();
                        } else {
                            showToast("提交失败");
                        }
                    }

                    @Override
                    public void onFailed(int what, ObjectResponse<BaseBean> response) {
                        showToast("提交失败");
                    }
                }, true, true);
            }
        }
    }

    //获取校区
    public void getCampus() {
        // The callback ignores a null result; a body that cannot be parsed, or one with no data,
        // leaves the spinner empty and campusReady false, with no retry.
        HttpClientUtil httpClientUtilCampus = new HttpClientUtil(new HttpClientUtil.OnGetResponseData() {
            @Override
            public void OnGetData(String result) {
                if (result != null) {
                    campusListBean = GsonUtils.jsonToBean(result, CampusListBean.class);
                    if (campusListBean == null || campusListBean.getData() == null || campusListBean.getData().getData() == null) {
                    } else {
                        //获取校区成功
                        String[] campuses = campusListBean.getData().toStringArray();
                        ArrayAdapter<String> campusAdapter = new ArrayAdapter<String>(ApplyPrintFormActivity.this,
                                android.R.layout.simple_spinner_item, campuses);
                        sp_campus.setAdapter(campusAdapter);
                        // This is set last, after the adapter is in place, so a submit tap never
                        // sees ready without items.
                        campusReady = true;
                    }
                }
            }
        });
        String url_campus = "https://app.school-platform.example/zhyun_app/app/showcampuslist.html";
        Map<String, String> datas = new HashMap<>();
        datas.put("token", SPManager.getString("token", ""));
        // This toast wording is also used for the campus fetch, so a failure at this point shows a
        // submission error message.
        try {
            httpClientUtilCampus.postRequest(url_campus, datas);
        } catch (Exception e) {
            e.printStackTrace();
            Toast.makeText(this, "提交失败，请重试...", Toast.LENGTH_SHORT).show();
        }
    }

    private View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.ll_return:
                    finish();
                    break;
                case R.id.bt_submit:
                    submitApply();
                    break;
            }
        }
    };
}
