/*
 * Shows the details of one leave request and lets the user approve or reject it with a written
 * opinion. initView reads the request id and the applicant name from the launching intent and
 * wires the three click targets to onClick. initData then loads the request through getleveInfo;
 * this order matters because the request posts the id that initView stored. Both requests send the
 * stored token and that id, then parse the JSON reply with GsonUtils in a callback. Only a
 * decision answered with result 200 closes the screen.
 */
package cn.ixsario.zhxy.ui.function.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.hhh.commonlib.manager.SPManager;
import cn.ixsario.zhxy.R;
import cn.ixsario.zhxy.base.BaseActivity;
import cn.ixsario.zhxy.bean.BaseJson;
import cn.ixsario.zhxy.bean.LeveInfoJson;
import cn.ixsario.zhxy.http.old.HttpClientUtil;
import cn.ixsario.zhxy.utils.GsonUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * 请假信息
 *
 */
public class LeveInfoActivity extends BaseActivity implements View.OnClickListener {
    /**
     * The whole layout acts as the back control: a click on it goes through onClick to
     * onBackPressed.
     */
    private LinearLayout ll_leveInfo;
    private TextView leve_lx, leve_starttime, leve_endtime, leve_daynum, leve_why, leve_name;
    private EditText chuli;
    private Button btn_agree, btn_no;
    /**
     * Leave request id, taken from the "leaveId" extra; getStringExtra yields null when the extra
     * is missing. Both the detail request and the decision request send it.
     */
    private String id;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_leveinfo);
        // initView must run first so that id is set before getleveInfo sends it.
        initView();
        initData();
    }

    @Override
    public void onClick(View v) {
        // The agree and reject buttons share one rule: an opinion must be typed first, otherwise a
        // prompt toast appears and nothing is sent.
        switch (v.getId()) {
            case R.id.ll_leveInfo:
                onBackPressed();
                break;
            case R.id.btn_agree:
                if (isAvice()) {
                    // 1 marks approval; the reject branch below sends 2.
                    IsAgree(1);
                } else {
                    showToast("请输入你的处理意见");
                }
                break;
            case R.id.btn_no:
                if (isAvice()) {
                    IsAgree(2);
                } else {
                    showToast("请输入你的处理意见");
                }
                break;
        }
    }

    /**
     * True for any non-empty text. The text is not trimmed, so an opinion of only spaces passes.
     */
    private boolean isAvice() {
        return !TextUtils.isEmpty(chuli.getText().toString());
    }

    /**
     * Applicant name from the "leveName" extra. It is only displayed; when null or empty a fixed
     * placeholder label is shown instead.
     */
    private String leveName;

    public void initView() {
        ll_leveInfo = (LinearLayout) findView(R.id.ll_leveInfo);
        leve_lx = (TextView) findView(R.id.leve_lx);
        leve_starttime = (TextView) findView(R.id.leve_starttime);
        leve_endtime = (TextView) findView(R.id.leve_endtime);
        leve_daynum = (TextView) findView(R.id.leve_daynum);
        leve_why = (TextView) findView(R.id.leve_why);
        leve_name = (TextView) findView(R.id.leve_name);
        chuli = (EditText) findView(R.id.chuli);
        btn_agree = (Button) findView(R.id.btn_agree);
        btn_no = (Button) findView(R.id.btn_no);
        ll_leveInfo.setOnClickListener(this);
        id = getIntent().getStringExtra("leaveId");
        leveName = getIntent().getStringExtra("leveName");
        if (!TextUtils.isEmpty(leveName)) {
            leve_name.setText(leveName);
        } else {
            leve_name.setText("请假人");
        }

        btn_agree.setOnClickListener(this);
        btn_no.setOnClickListener(this);
    }

    public void initData() {
        getleveInfo();
    }

    /**
     * Sends the decision (Agree is 1 or 2, as chosen in onClick) together with the typed opinion.
     * A null result is ignored without a message.
     */
    private void IsAgree(int Agree) {
        HttpClientUtil httpClientUtil = new HttpClientUtil(new HttpClientUtil.OnGetResponseData() {
            @Override
            public void OnGetData(String result) {
                if (result != null) {
                    BaseJson baseJson = GsonUtils.jsonToBean(result, BaseJson.class);
                    // Status 200 means the decision was stored: show a toast and finish. Any other
                    // status shows the server's msg text.
                    if (baseJson.result == 200) {
                        showToast("成功");
                        finish();
                    } else {
                        showToast(baseJson.msg);
                    }
                }
            }
        });
        Map<String, String> datas = new HashMap<>();
        datas.put("token", SPManager.getString("token", ""));
        datas.put("leaveId", id);
        // The int is sent as text, e.g. 2 becomes "2".
        datas.put("isAgree", Agree + "");
        // Read again at send time, so the server gets the same text that isAvice just checked.
        datas.put("advice", chuli.getText().toString());
        try {
            httpClientUtil.postRequest("https://app.example/zhyun_app/app/teacherDelLeave.html", datas);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Loads the request details. A null result gives a check-network toast, and a status other
     * than 200 gives a service-error toast.
     */
    private void getleveInfo() {
        HttpClientUtil httpClientUtil = new HttpClientUtil(new HttpClientUtil.OnGetResponseData() {
            @Override
            public void OnGetData(String result) {
                if (result != null) {
                    LeveInfoJson leveInfoJson = GsonUtils.jsonToBean(result, LeveInfoJson.class);
                    if (leveInfoJson.getResult() == 200) {
                        // Type codes 1 to 9 each map to a fixed leave label. Any other code leaves
                        // leve_lx with its layout text.
                        if (leveInfoJson.getData().getLeave().getType() == 1) {
                            leve_lx.setText("事假");
                        } else if (leveInfoJson.getData().getLeave().getType() == 2) {
                            leve_lx.setText("病假");
                        } else if (leveInfoJson.getData().getLeave().getType() == 3) {
                            leve_lx.setText("年假");
                        } else if (leveInfoJson.getData().getLeave().getType() == 4) {
                            leve_lx.setText("调休");
                        } else if (leveInfoJson.getData().getLeave().getType() == 5) {
                            leve_lx.setText("婚假");
                        } else if (leveInfoJson.getData().getLeave().getType() == 6) {
                            leve_lx.setText("产假");
                        } else if (leveInfoJson.getData().getLeave().getType() == 7) {
                            leve_lx.setText("陪产假");
                        } else if (leveInfoJson.getData().getLeave().getType() == 8) {
                            leve_lx.setText("路途假");
                        } else if (leveInfoJson.getData().getLeave().getType() == 9) {
                            leve_lx.setText("其他");
                        }
                        // Each field is written only when the server value is non-empty, so
                        // missing values keep the layout's default text.
                        if (!TextUtils.isEmpty(leveInfoJson.getData().getLeave().getStartTime())) {
                            leve_starttime.setText(leveInfoJson.getData()
                                    .getLeave().getStartTime());
                        }
                        if (!TextUtils.isEmpty(leveInfoJson.getData().getLeave().getEndTime())) {
                            leve_endtime.setText(leveInfoJson.getData()
                                    .getLeave().getEndTime());
                        }
                        if (!TextUtils.isEmpty(leveInfoJson.getData().getLeave().getDay())) {
                            leve_daynum.setText(leveInfoJson.getData()
                                    .getLeave().getDay());
                        }
                        if (!TextUtils.isEmpty(leveInfoJson.getData().getLeave().getReason())) {
                            leve_why.setText(leveInfoJson.getData()
                                    .getLeave().getReason());
                        }
                    } else {
                        showToast("服务异常");

                    }
                } else {
                    showToast("请检查网络");
                }
            }
        });
        Map<String, String> datas = new HashMap<>();
        datas.put("token", SPManager.getString("token", ""));
        datas.put("leaveId", id);
        try {
            httpClientUtil.postRequest("https://app.example/zhyun_app/app/teacherGetLeaveDetail.html", datas);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
