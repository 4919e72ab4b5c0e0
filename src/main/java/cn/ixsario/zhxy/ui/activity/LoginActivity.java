/*
 * Login screen for a campus app that signs a teacher or a parent in with phone and password, then
 * starts the main screen. The user first picks an identity, which sets userType. Pressing login
 * checks the input and posts to the matching endpoint. On success the reply's profile is stored
 * with SPManager, then loginBC signs into the chat account with the returned bcId and password.
 * The isLogined flag, shared by the chat callbacks and mHandlerBefore, makes sure
 * startMainActivity runs only once per attempt; stopAnim clears it so the user can retry.
 */
package cn.ixsario.zhxy.ui.activity;

import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.hhh.commonlib.http.GsonRequest;
import cn.hhh.commonlib.http.HttpListener;
import cn.hhh.commonlib.http.ObjectResponse;
import cn.hhh.commonlib.manager.AppManager;
import cn.hhh.commonlib.manager.SPManager;
import cn.ixsario.zhxy.MyApplication;
import cn.ixsario.zhxy.R;
import cn.ixsario.zhxy.base.BaseActivity;
import cn.ixsario.zhxy.bean.LoginEntity;
import cn.ixsario.zhxy.mi.MIInit;
import cn.ixsario.zhxy.utils.ActivityGet;
import cn.ixsario.zhxy.utils.FlavorsHelper;
import cn.ixsario.zhxy.utils.FullActivityBuilder;
import cn.ixsario.zhxy.utils.NetWorkUtil;
import cn.ixsario.zhxy.view.ProgressButton;

import com.alibaba.mobileim.channel.event.IWxCallback;
import com.google.gson.Gson;

/**
 * 用户登录界面，注册
 */
public class LoginActivity extends BaseActivity implements View.OnClickListener {
    private EditText et_user;
    private EditText et_password;
    private ProgressButton btn_login;
    private String mobile = "";
    private String password;
    private TextView tv_forgetpsd, tv_register, bt_teacher, tv_identity;
    private Button bt_parent;
    private LinearLayout ll_choose_user_type;
    /**
     * Only ever set to 0 (teacher) or 2 (parent) by onClick. It starts at the int default 0, so a
     * user who never picks an identity logs in as a teacher.
     */
    private int userType;//用户类型
    /**
     * Set just before startMainActivity runs and cleared by stopAnim. The chat success callback
     * and the delayed handler message can both fire, and this flag stops the second one from
     * starting the main screen again.
     */
    private boolean isLogined;//判断是否登录

    /**
     * Gets the delayed message that onProgress in loginBC posts. If no onError cancels it within
     * 1500 ms, the main screen opens even if onSuccess has not arrived yet.
     */
    private Handler mHandlerBefore = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            if (!isLogined) {
                isLogined = true;
                startMainActivity();
            }
        }
    };


    /**
     * 初始化视图
     *
     * @param savedInstanceState
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        // From API 21, the layout is drawn under a transparent status bar so the background fills
        // the top of the screen.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            View decorView = getWindow().getDecorView();
            int option = View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE;
            decorView.setSystemUiVisibility(option);
            getWindow().setStatusBarColor(Color.TRANSPARENT);
        }

        et_user = (EditText) findView(R.id.et_user);
        et_password = (EditText) findView(R.id.et_password);
        btn_login = (ProgressButton) findView(R.id.btn_login);
        tv_forgetpsd = (TextView) findView(R.id.tv_forgetpsd);
        tv_register = (TextView) findView(R.id.tv_register);
        ll_choose_user_type = (LinearLayout) findView(R.id.ll_choose_user_type);
        bt_parent = (Button) findView(R.id.bt_parent);
        bt_teacher = (TextView) findView(R.id.bt_teacher);
        tv_identity = (TextView) findView(R.id.tv_identity);

        btn_login.setOnClickListener(this);
        tv_forgetpsd.setOnClickListener(this);
        tv_register.setOnClickListener(this);
        bt_parent.setOnClickListener(this);
        bt_teacher.setOnClickListener(this);
        tv_identity.setOnClickListener(this);
        // The identity chooser starts open, so an identity is picked before the first login.
        ll_choose_user_type.setVisibility(View.VISIBLE);

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Calls AppManager so other activities are finished while this screen is showing.
        MyApplication.isLoad = true;
        AppManager.getAppManager().finishOtherActivity(activityWeakReference);
    }

    @Override
    protected void onDestroy() {
        // Cleared before super so a pending delayed message cannot call startMainActivity on a
        // destroyed activity.
        mHandlerBefore.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_login:
                // Without a network there is no request, so the button animation never starts and
                // needs no reset.
                if (NetWorkUtil.isNetWork(this)) {
                    loadLogin();
                } else {//当前网络不可用
                    Toast.makeText(LoginActivity.this, "当前网络不可用", Toast.LENGTH_SHORT).show();
                }
                break;
            case R.id.tv_identity:
                ll_choose_user_type.setVisibility(View.VISIBLE);
                break;
            case R.id.bt_parent:
                ll_choose_user_type.setVisibility(View.GONE);
                userType = 2;
                // The choice is stored at once and again in loadLogin, so the stored value always
                // matches the type actually used for the request.
                SPManager.saveInt("userType", 2);
                tv_identity.setText(bt_parent.getText());
                break;
            case R.id.bt_teacher:
                ll_choose_user_type.setVisibility(View.GONE);
                userType = 0;
                // Only the teacher choice hides the register link; choosing parent afterwards does
                // not show it again.
                tv_register.setVisibility(View.GONE);
                SPManager.saveInt("userType", 0);
                tv_identity.setText(bt_teacher.getText());
                break;
            default:
                break;
        }
    }

    private void loadLogin() {
        // Both fields are trimmed, so input of only spaces counts as empty.
        mobile = et_user.getText().toString().trim();
        password = et_password.getText().toString().trim();

        // Checks run in order: empty phone, bad phone format, then empty password. Only the first
        // failure is shown, and no request is sent.
        if (TextUtils.isEmpty(mobile)) {
            Toast.makeText(this, "手机号不能为空", Toast.LENGTH_SHORT).show();
        } else if (!isMobileNO(mobile)) {
            Toast.makeText(this, "手机号不正确", Toast.LENGTH_SHORT).show();
        } else if (TextUtils.isEmpty(password)) {
            Toast.makeText(this, "密码不能为空", Toast.LENGTH_SHORT).show();
        } else {
            // The animation keeps running through the HTTP request and the chat login. Every
            // failure path below ends in stopAnim, which turns it off.
            btn_login.startAnim();
            SPManager.saveInt("userType", userType);
            // 首页功能按用户类型和手机号取，换人登录要重新读
            FlavorsHelper.functionClear();
            // Any userType other than 0 or 2 would send no request, and the animation would keep
            // running. onClick only ever assigns those two values.
            if (userType == 0) {
                teacherLogin();
            } else if (2 == userType) {
                parentLogin();
            }
        }
    }

    private void teacherLogin() {
        String device_token = SPManager.getString("device_token", "");
        Log.e("MyApp", "device_token--" + device_token);
        GsonRequest<LoginEntity> request = new GsonRequest<>("https://app.campus-host.example/zhyun_app/app/login.html", 1, LoginEntity.class);
        request.add("phone", mobile);
        request.add("password", password);
        request.add("device_token", device_token);
        // The first argument of addRequest is 0 here and 1 for parents, and comes back as 'what'
        // in the callbacks.
        addRequest(0, request, new HttpListener<LoginEntity>() {
            @Override
            public void onSucceed(int what, ObjectResponse<LoginEntity> response) {
                LoginEntity loginEntity = response.get();
                if (loginEntity != null) {
                    // Success needs both result 200 and a data object. Only then are the profile
                    // fields stored and the chat login started, using the password from the server
                    // reply.
                    if (loginEntity.result == 200 && loginEntity.data != null) {
                        SPManager.saveString("institution", loginEntity.data.institution);
                        SPManager.saveString("mobile", mobile);
                        SPManager.saveString("phone", mobile);
                        SPManager.saveString("token", loginEntity.data.token);
                        SPManager.saveString("userId", loginEntity.data.id);
                        SPManager.saveString("BCID", loginEntity.data.bcId);
                        SPManager.saveString("NickName", loginEntity.data.nickname);
                        SPManager.saveString("user_icon", loginEntity.data.head);
                        SPManager.saveString("signature", loginEntity.data.signature);
                        SPManager.saveString("sex", loginEntity.data.sex);
                        SPManager.saveString("address", loginEntity.data.address);
                        SPManager.saveString("age", loginEntity.data.age);
                        loginBC(loginEntity.data.bcId, loginEntity.data.password);
                    } else if (loginEntity.result == 501) {
                        stopAnim();
                        Toast.makeText(LoginActivity.this, "用户名或者密码错误", Toast.LENGTH_SHORT).show();
                    } else {
                        stopAnim();
                        Toast.makeText(LoginActivity.this, "服务器异常", Toast.LENGTH_SHORT).show();
                    }
                } else {
                    stopAnim();
                    Toast.makeText(LoginActivity.this, "服务器异常", Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailed(int what, ObjectResponse<LoginEntity> response) {
                stopAnim();
                Toast.makeText(LoginActivity.this, "服务器异常", Toast.LENGTH_SHORT).show();
            }
        }, false, false);
    }

    private void parentLogin() {
        String device_token = SPManager.getString("device_token", "");
        Log.e("MyApp", "device_token--" + device_token);
        GsonRequest<LoginEntity> request = new GsonRequest<>("https://app.campus-host.example/zhyun_app/app/parentLogin.html", 1, LoginEntity.class);
        request.add("phone", mobile);
        request.add("password", password);
        request.add("device_token", device_token);
        addRequest(1, request, new HttpListener<LoginEntity>() {
            @Override
            public void onSucceed(int what, ObjectResponse<LoginEntity> response) {
                LoginEntity loginEntity = response.get();
                if (loginEntity != null) {
                    if (loginEntity.result == 200 && loginEntity.data != null) {
                        // Even with result 200, an account whose data.userType is 1 is rejected on
                        // the parent endpoint with the same message as a wrong password.
                        if (1 == loginEntity.data.userType) {
                            stopAnim();
                            Toast.makeText(LoginActivity.this, "用户名或者密码错误", Toast.LENGTH_SHORT).show();
                        } else {
                            String pwd = loginEntity.data.password;
                            SPManager.saveString("mobile", mobile);
                            SPManager.saveString("token", loginEntity.data.token);
                            // Unlike the teacher path, this clears casualUser and does not store
                            // institution or phone.
                            SPManager.saveString("casualUser", null);
                            SPManager.saveString("userId", loginEntity.data.id);
                            SPManager.saveString("BCID", loginEntity.data.bcId);
                            SPManager.saveString("NickName", loginEntity.data.nickname);
                            SPManager.saveString("user_icon", loginEntity.data.head);
                            SPManager.saveString("signature", loginEntity.data.signature);
                            SPManager.saveString("sex", loginEntity.data.sex);
                            SPManager.saveString("address", loginEntity.data.address);
                            SPManager.saveString("age", loginEntity.data.age);
                            // 孩子列表，主界面据此选当前孩子
                            SPManager.saveString("users", new Gson().toJson(loginEntity.data.users));
                            loginBC(loginEntity.data.bcId, pwd);
                        }
                    } else if (loginEntity.result == 501) {
                        stopAnim();
                        Toast.makeText(LoginActivity.this, "用户名或者密码错误", Toast.LENGTH_SHORT).show();
                    } else {
                        stopAnim();
                        Toast.makeText(LoginActivity.this, "服务器异常", Toast.LENGTH_SHORT).show();
                    }
                } else {
                    stopAnim();
                    Toast.makeText(LoginActivity.this, "服务器异常", Toast.LENGTH_SHORT).show();
                }

            }

            @Override
            public void onFailed(int what, ObjectResponse<LoginEntity> response) {
                stopAnim();
                Toast.makeText(LoginActivity.this, "服务器异常", Toast.LENGTH_SHORT).show();
            }
        }, false, false);
    }

    /**
     * 在登陆时点击物理返回键退出整个程序，不允许返回上一界面
     *
     * @param keyCode
     * @param event
     * @return
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back clears every activity through AppManager. Returning false for all keys still lets
        // the system handle the key normally.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            AppManager.getAppManager().removeAll();
        }
        return false;
    }

    /**
     * 检测是否是手机电话
     *
     * @param mobiles
     * @return
     */
    public static boolean isMobileNO(String mobiles) {
        // The whole string must match, so exactly 11 digits starting with 1 and then 3–9. For
        // example, 13812345678 passes, 12812345678 fails on the second digit, and the 10-digit
        // 1381234567 fails on length.
        String telRegex = "[1][3-9]\\d{9}";// "[1]"代表第1位为数字1，"[3-9]"代表第二位可以为3至9中的一个，"\\d{9}"代表后面是可以是0～9的数字，有9位。
        if (TextUtils.isEmpty(mobiles))
            return false;
        else
            return mobiles.matches(telRegex);
    }


    /**
     * BC账号登录
     *
     * @param userid
     * @param password
     */

    private void loginBC(final String userid, final String password) {
        // Logs out of any earlier chat session first, so a new user never stays in the previous
        // account.
        MIInit.getInstance().loginOut_Sample();
        MIInit.getInstance().login_Sample(userid, password, "YOUR_APP_KEY", new IWxCallback() {
            @Override
            public void onSuccess(Object... result) {
                // Same guard as the handler: whichever of this callback or the delayed message
                // comes first opens the main screen, and the other does nothing.
                if (!isLogined) {
                    isLogined = true;
                    startMainActivity();
                }
            }

            @Override
            public void onProgress(int progress) {
                // Each progress report queues another delayed message. Several can be pending, but
                // isLogined lets only the first one navigate.
                Message m = mHandlerBefore.obtainMessage();
                mHandlerBefore.sendMessageDelayed(m, 1500);
            }

            @Override
            public void onError(int errCode, String description) {
                // Removes every pending delayed message so a failed chat login cannot still open
                // the main screen.
                mHandlerBefore.removeCallbacksAndMessages(null);
                Toast.makeText(LoginActivity.this, "登录失败：" + description, Toast.LENGTH_SHORT).show();
                stopAnim();
            }
        });
    }

    /**
     * 进度条动画返回效果
     */
    private void startMainActivity() {

        // Plays a 300 ms full-screen animation from the login button with the splash drawable. The
        // main activity starts only when the animation ends, using the zoom transitions.
        new FullActivityBuilder(this, btn_login)
                .init(300, R.drawable.ic_splash)
                .go(new FullActivityBuilder.OnAnimationEndListener() {
                    @Override
                    public void onAnimationEnd() {
                        startActivity(ActivityGet.getMainActivity());
                        overridePendingTransition(R.anim.screen_zoom_in, R.anim.screen_zoom_out);
                    }
                });

    }

    private void stopAnim() {
        btn_login.stopAnim();
        // Enables the button again and clears isLogined, so the next login attempt can reach the
        // main screen.
        btn_login.setEnabled(true);
        isLogined = false;
    }


}
