/*
 * Lets a signed-in user replace their phone number in three server round trips: request an SMS
 * code, check the code, then submit the new number. The token read in onCreate goes into every
 * request, and each request reports back through its own HttpClientUtil callback. Only a code
 * check that returns 200 leads to the change request, and only a change that returns 200 saves the
 * number to SPManager under "mobile" and closes the screen. A TimeCount countdown locks the
 * get-code button between sends.
 */
package cn.ixsario.zhxy.ui.my.activity;

import android.content.Context;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import cn.hhh.commonlib.manager.SPManager;
import cn.ixsario.zhxy.R;
import cn.ixsario.zhxy.base.BaseActivity;
import cn.ixsario.zhxy.bean.BaseJson;
import cn.ixsario.zhxy.http.old.HttpClientUtil;
import cn.ixsario.zhxy.utils.GsonUtils;
import cn.ixsario.zhxy.utils.NetWorkUtil;

import java.util.HashMap;

public class ChangePhoneActivity extends BaseActivity implements View.OnClickListener {
    private LinearLayout ll_changephoneback;
    private RelativeLayout rl_changephone_finish;
    private EditText et_changephone_userphone;
    private TimeCount time;
    private Button et_changephone_getcode;
    private EditText et_changephone_code;
    private String mobile;
    private String code;
    private String token;
    /**
     * Holds the activity itself so the inner TimeCount can look up colour resources.
     */
    private Context ct;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_changephone);
        // Read once per screen; if nothing was saved the empty default is still sent as the token.
        token = SPManager.getString("token", "");
        ct = this;
        initView();
    }

    private void initView() {
        ll_changephoneback = findView(R.id.ll_changephoneback);
        rl_changephone_finish = findView(R.id.rl_changephone_finish);
        et_changephone_userphone = findView(R.id.et_changephone_userphone);
        et_changephone_code = findView(R.id.et_changephone_code);
        et_changephone_getcode = findView(R.id.et_changephone_getcode);
        // 30000 ms counted in 1000 ms steps, so the button stays disabled for about 30 one-second
        // ticks before onFinish re-enables it.
        time = new TimeCount(30000, 1000);
        et_changephone_getcode.setOnClickListener(this);
        rl_changephone_finish.setOnClickListener(this);
        ll_changephoneback.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_changephoneback:
                onBackPressed();
                break;
            case R.id.rl_changephone_finish:
                // The submit path reads both fields fresh on every tap, so edits made after
                // requesting the code are what get checked.
                code = et_changephone_code.getText().toString().trim();
                mobile = et_changephone_userphone.getText().toString().trim();
                // Network is checked before the code format; the mobile number is not re-validated
                // here and goes to the server exactly as typed.
                if (NetWorkUtil.isNetWork(this)) {
                    if (isCodeNO(code)) {
                        validateVerificationCode(mobile, code);
                    }
                } else {
                    Toast.makeText(this, "网络不可用", Toast.LENGTH_SHORT).show();
                }
                break;
            case R.id.et_changephone_getcode:
                // The countdown starts before the network and number checks, so the button is
                // locked for the full period even when no code request is sent.
                time.start();
                mobile = et_changephone_userphone.getText().toString().trim();
                // With no network this branch shows nothing, unlike the submit path.
                if (NetWorkUtil.isNetWork(this)) {
                    if (!TextUtils.isEmpty(mobile)) {
                        if (isMobileNO(mobile)) {
                            sendVerificationCode(mobile);
                        }
                    } else {
                        Toast.makeText(this, "请输入手机号码", Toast.LENGTH_SHORT).show();
                    }
                }
                break;

        }
    }

    /*修改手机号*/
    private void changphone(final String phoneNo) {
        // Second step of the success chain, reached only from validateVerificationCode; a non-200
        // reply here shows no message and keeps the screen open.
        HttpClientUtil util = new HttpClientUtil(new HttpClientUtil.OnGetResponseData() {
            @Override
            public void OnGetData(String result) {
                BaseJson code = null;
                code = GsonUtils.jsonToBean(result, BaseJson.class);
                if (code == null) {
                    Toast.makeText(ChangePhoneActivity.this, "服务器异常", Toast.LENGTH_SHORT).show();
                } else {
                    if (code.result == 200) {
                        Toast.makeText(ChangePhoneActivity.this, "修改成功", Toast.LENGTH_SHORT).show();
                        // Keeps the locally stored number in step with the server so other screens
                        // reading "mobile" see the new value.
                        SPManager.saveString("mobile",phoneNo);
                        finish();
                    }
                }
            }
        });
        // Any exception while building or posting the request is only printed; the user gets no
        // feedback.
        try {
            String url = "https://app.example/zhyun_app/app/changeMobile.html";
            HashMap<String, String> map = new HashMap<String, String>();
            map.put("token", token);
            map.put("mobile", phoneNo);
            util.postRequest(url,map);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /*判断手机号码是否合格*/
    private boolean isMobileNO(String mobiles) {
        // Passes only an 11-character string of digits. A 10-character input sets isTel false and
        // shows the length toast; an 11-character input containing a letter returns false at the
        // first non-digit without any toast.
        boolean isTel = true;
        if (mobiles.length() == 11) {
            for (int i = 0; i < mobiles.length(); i++) {
                char c = mobiles.charAt(i);
                // Character.isDigit accepts any Unicode decimal digit, not only ASCII 0-9.
                if (!Character.isDigit(c)) {
                    return false;
                }
            }
        } else {
            isTel = false;
        }
        if (!isTel) {
            Toast.makeText(ChangePhoneActivity.this, "请输入11位手机号码！", Toast.LENGTH_SHORT).show();
        }
        return isTel;
    }

    /*发送验证码*/
    private void sendVerificationCode(final String phoneNo) {
        // Asks the server to text a code to the number, sent under the key "contact"; on a 200
        // reply the countdown is started again.
        HttpClientUtil util = new HttpClientUtil(new HttpClientUtil.OnGetResponseData() {
            @Override
            public void OnGetData(String result) {
                BaseJson code = null;
                code = GsonUtils.jsonToBean(result, BaseJson.class);
                if (code == null) {
                    Toast.makeText(ChangePhoneActivity.this, "服务器异常，请重新发送验证码", Toast.LENGTH_SHORT).show();
                } else {
                    if (code.result == 200) {
                        Toast.makeText(ChangePhoneActivity.this, "验证码发送成功", Toast.LENGTH_SHORT).show();
                        time.start();
                    }
                }
            }
        });
        try {
            String url = "https://app.example/zhyun_app/app/postMessage.html";
            HashMap<String, String> map = new HashMap<String, String>();
            map.put("token", token);
            map.put("contact", phoneNo);
            util.postRequest(url,map);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /*验证验证码是否合格*/
    private void validateVerificationCode(final String phoneNo, String code) {
        // The server decides whether the code is right; a 200 reply chains straight into
        // changphone with the same number, and any other result is reported as a wrong code.
        HttpClientUtil util = new HttpClientUtil(new HttpClientUtil.OnGetResponseData() {
            @Override
            public void OnGetData(String result) {
                // This local BaseJson shadows the String parameter of the same name inside the
                // callback; the parameter is the one put into the request map below.
                BaseJson code = null;
                code = GsonUtils.jsonToBean(result, BaseJson.class);
                if (code == null) {
                    Toast.makeText(ChangePhoneActivity.this, "服务器异常", Toast.LENGTH_SHORT).show();
                } else {
                    if (code.result == 200) {
                        changphone(phoneNo);
                    } else {
                        Toast.makeText(ChangePhoneActivity.this, "验证码不正确", Toast.LENGTH_SHORT).show();
                    }
                }
            }
        });
        try {
            String url = "https://app.example/zhyun_app/app/checkTelCode.html";
            HashMap<String, String> map = new HashMap<String, String>();
            map.put("contact", phoneNo);
            map.put("code", code);
            map.put("token",token);
            util.postRequest(url,map);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Accepts exactly four digits. "123" fails the length check with one toast; "12a4" hits the
     * non-digit branch, and the break ensures only one toast is shown however many bad characters
     * there are.
     */
    private boolean isCodeNO(String code) {
        boolean isCode = true;
        if (code.length() == 4) {
            for (int i = 0; i < code.length(); i++) {
                char c = code.charAt(i);
                if (!Character.isDigit(c)) {
                    isCode = false;
                    Toast.makeText(ChangePhoneActivity.this, "请输入数字验证码！", Toast.LENGTH_SHORT).show();
                    break;
                }

            }
        } else {
            isCode = false;
            Toast.makeText(ChangePhoneActivity.this, "请输入4位验证码！", Toast.LENGTH_SHORT).show();
        }
        return isCode;
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
        overridePendingTransition(R.anim.slide_right_in, R.anim.slide_right_out);
    }

    /**
     * Drives the get-code button label and clickability; it reads the activity's button and
     * context fields, so it must only run after initView has set them.
     */
    private class TimeCount extends CountDownTimer {
        public TimeCount(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onFinish() {//计时完毕时触发
            et_changephone_getcode.setText("重新获取验证码");
            et_changephone_getcode.setTextColor(ct.getResources().getColor(R.color.white));
            et_changephone_getcode.setClickable(true);
        }
        @Override
        public void onTick(long millisUntilFinished) {//计时过程显示
            // Disabling on every tick keeps the button locked even if something re-enabled it
            // mid-countdown.
            et_changephone_getcode.setClickable(false);
            et_changephone_getcode.setText("(" + millisUntilFinished / 1000 + ")后重新发送");
            et_changephone_getcode.setTextColor(ct.getResources().getColor(R.color.gray));
        }
    }
}
