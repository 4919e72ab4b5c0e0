/*
 * Verifies the user's phone number by SMS before the password change screen opens. The number
 * comes from the starting Intent and is shown on screen. Tapping the send button starts a
 * 30-second countdown that locks the button and posts the number to the server. Tapping next
 * checks the typed code locally and then posts it to the server; a 200 result opens
 * ChangePsdActivity and closes this screen. Both requests carry the token that onCreate reads from
 * SPManager.
 */
package cn.ixsario.zhxy.ui.my.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.hhh.commonlib.manager.SPManager;
import cn.ixsario.zhxy.R;
import cn.ixsario.zhxy.base.BaseActivity;
import cn.ixsario.zhxy.bean.BaseJson;
import cn.ixsario.zhxy.http.old.HttpClientUtil;
import cn.ixsario.zhxy.utils.GsonUtils;
import cn.ixsario.zhxy.utils.NetWorkUtil;

import java.util.HashMap;

public class SmsVerificationActivity extends BaseActivity implements View.OnClickListener {

    private Context context;

    /**
     * 点击返回按钮
     */
    private LinearLayout ll_yanzhengback;
    /**
     * 点击下一步
     */
    private RelativeLayout rl_next;
    /**
     * 输入的验证码
     */
    private EditText et_code;
    /**
     * 手机号码
     */
    private TextView tv_userphone;
    /**
     * 点击获取验证码
     */
    private Button et_getcode;
    /**
     * 手机号
     */
    private String phone;
    /**
     * 验证码
     */
    private String code;
    /**
     * 获取验证码计时器
     */
    private TimeCount time;
    /**
     * Read once in onCreate and sent with both requests; it is the empty string when nothing is
     * stored under "token".
     */
    private String token;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Window features must be requested before content is set, so this has to stay ahead of
        // setContentView.
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_sms_verification);
        token = SPManager.getString("token", "");
        context = this;
        // initView must run before initData, because initData writes the phone number into
        // tv_userphone, which initView looks up.
        initView();
        initData();
    }

    private void initView() {
        ll_yanzhengback = (LinearLayout) findView(R.id.ll_yanzhengback);
        rl_next = (RelativeLayout) findView(R.id.rl_next);
        tv_userphone = (TextView) findView(R.id.tv_userphone);
        et_code = (EditText) findView(R.id.et_code);
        et_getcode = (Button) findView(R.id.et_getcode);

        // 30000 ms total with a 1000 ms interval, so the button label counts down about once per
        // second for 30 seconds.
        time = new TimeCount(30000, 1000);
        //点击获取验证码
        et_getcode.setOnClickListener(this);
        //点击下一步
        rl_next.setOnClickListener(this);
        //点击返回按钮
        ll_yanzhengback.setOnClickListener(this);
    }

    private void initData() {
        //从上一个页面拿到手机号码
        phone = getIntent().getStringExtra("phoneno");
        //显示手机号码
        tv_userphone.setText(phone);
    }

    /**
     * 点击监听
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            //点击LinearLayout上面的返回键
            case R.id.ll_yanzhengback:
                onBackPressed();
                break;
            //点击下一步
            case R.id.rl_next:
                //拿到输入的验证码
                code = et_code.getText().toString().trim();

                // If the Intent carried no "phoneno" extra, the tap does nothing and shows no
                // message; the code format is checked only when the network is available.
                if (phone != null) {
                    if (NetWorkUtil.isNetWork(this)) {
                        //判断输入的验证码是否正确
                        if (isCodeNO(code)) {
                            validateVerificationCode(phone, code);
                        }
                    } else {
                        Toast.makeText(this, "网络不可用", Toast.LENGTH_SHORT).show();
                    }
                }
                break;
            //点击获取验证码
            case R.id.et_getcode:
                //点击发送验证码，30秒周期计时器开始
                time.start();
                // The countdown has already started by this point, so the button stays locked for
                // 30 s even when the network or number check fails and no request is sent.
                if (NetWorkUtil.isNetWork(this) && !TextUtils.isEmpty(phone)) {
                    if (isMobileNO(phone)) {
                        sendVerificationCode(phone);
                    } else {
                        Toast.makeText(this, "请输入手机号码", Toast.LENGTH_SHORT).show();
                    }
                }
                break;
        }
    }

    /**
     * 识别是否为手机号
     */
    private boolean isMobileNO(String mobiles) {
        // Accepts exactly 11 digits; for example "1380013800a" returns false with no toast, while
        // "123" shows the length toast and returns false.
        boolean isTel = true;
        if (mobiles.length() == 11) {
            for (int i = 0; i < mobiles.length(); i++) {
                char c = mobiles.charAt(i);
                if (!Character.isDigit(c)) {
                    return false;
                }
            }
        } else {
            isTel = false;
            Toast.makeText(this, "请输入11位正确的手机号码！", Toast.LENGTH_SHORT).show();
        }
        return isTel;
    }

    /**
     * 30秒周期计时器
     */
    private class TimeCount extends CountDownTimer {
        /**
         * Passes the total length and the tick interval straight to CountDownTimer; both are in
         * milliseconds.
         */
        TimeCount(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);//参数依次为总时长,和计时的时间间隔

        }

        //计时完毕时触发
        @Override
        public void onFinish() {
            et_getcode.setText("重新获取验证码");
            // Runs once the 30 s are up; the button becomes clickable again, which is the only
            // place the lock set in onTick is lifted.
            et_getcode.setTextColor(context.getResources().getColor(R.color.white));
            et_getcode.setClickable(true);
        }

        //计时过程显示
        @Override
        public void onTick(long millisUntilFinished) {
            et_getcode.setClickable(false);
            // The remaining time is shown in whole seconds by integer division, for example 29400
            // ms left shows "(29)".
            et_getcode.setText("(" + millisUntilFinished / 1000 + ")后重新发送");
            et_getcode.setTextColor(context.getResources().getColor(R.color.gray));
        }
    }

    /**
     * 向服务器发送验证码
     */
    private void sendVerificationCode(String phoneNo) {

        // A null parse result means the response could not be read as BaseJson. Result 200
        // restarts the countdown, so the full 30 s counts from the server's confirmation; any
        // other result shows no message.
        HttpClientUtil httpClientUtil = new HttpClientUtil(new HttpClientUtil.OnGetResponseData() {
            @Override
            public void OnGetData(String result) {
                BaseJson baseJson = GsonUtils.jsonToBean(result, BaseJson.class);
                if (baseJson == null) {
                    Toast.makeText(SmsVerificationActivity.this, "服务器异常，请重新发送验证码", Toast.LENGTH_SHORT).show();
                } else if (baseJson.result == 200) {
                    Toast.makeText(SmsVerificationActivity.this, "验证码发送成功", Toast.LENGTH_SHORT).show();
                    time.start();
                }
            }
        });
        try {
            String url = "https://app.campus-platform.example/zhyun_app/app/postMessage.html";
            HashMap<String, String> map = new HashMap<>();
            map.put("token", token);
            map.put("contact", phoneNo);
            // Any exception while building or sending the request is only printed, so the user
            // sees no message and the countdown keeps running.
            httpClientUtil.postRequest(url, map);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 判断输入的验证码是否正确
     */
    private void validateVerificationCode(String phoneNo, String code) {
        // Only result 200 lets the user continue. Any other non-null result is reported as a wrong
        // code, and an unreadable response as a server error.
        HttpClientUtil httpClientUtil = new HttpClientUtil(new HttpClientUtil.OnGetResponseData() {
            @Override
            public void OnGetData(String result) {
                BaseJson baseJson = GsonUtils.jsonToBean(result, BaseJson.class);

                if (baseJson == null) {
                    Toast.makeText(SmsVerificationActivity.this, "服务器异常", Toast.LENGTH_SHORT).show();
                } else if (baseJson.result == 200) {
                    Intent intent = new Intent(SmsVerificationActivity.this, ChangePsdActivity.class);
                    startActivity(intent);
                    // Finishing here means pressing back on the password screen does not return to
                    // verification.
                    SmsVerificationActivity.this.finish();

                } else {
                    Toast.makeText(SmsVerificationActivity.this, "验证码不正确", Toast.LENGTH_SHORT).show();
                }
            }
        });
        try {
            String url = "https://app.campus-platform.example/zhyun_app/app/checkTelCode.html";
            HashMap<String, String> map = new HashMap<>();
            map.put("contact", phoneNo);
            map.put("code", code);
            map.put("token", token);
            httpClientUtil.postRequest(url, map);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 识别是否为4位数验证码
     */
    private boolean isCodeNO(String code) {
        boolean isCode = true;
        // Accepts exactly 4 digits. For example "12a4" shows the digits toast at the first
        // non-digit and returns false, and "123" shows the length toast.
        if (code.length() == 4) {
            for (int i = 0; i < code.length(); i++) {
                char c = code.charAt(i);
                if (Character.isDigit(c)) {
                    isCode = true;
                } else {
                    isCode = false;
                    Toast.makeText(this, "请输入数字验证码！", Toast.LENGTH_SHORT).show();
                    return false;
                }
            }
        } else {
            isCode = false;
            Toast.makeText(this, "请输入4位验证码！", Toast.LENGTH_SHORT).show();
        }
        return isCode;
    }

    /**
     * 重写返回键方法
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
        // Applied after finish so the screen slides out to the right; ll_yanzhengback reaches this
        // same path.
        overridePendingTransition(R.anim.slide_right_in, R.anim.slide_right_out);
    }
}
