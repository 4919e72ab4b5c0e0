/*
 * Logout confirmation screen. The yes area sends a logout request with the stored token and logs
 * out of the YWIMKit login service. It then resets auto-login to idle, blanks the saved token and
 * opens the login activity. The no area and the outer layout just go back. Click handlers are
 * attached only when MIInit holds an IM kit, so without one no tap does anything.
 */
package cn.ixsario.zhxy.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import cn.hhh.commonlib.http.CallServer;
import cn.hhh.commonlib.http.GsonRequest;
import cn.hhh.commonlib.http.HttpListener;
import cn.hhh.commonlib.http.ObjectResponse;
import cn.hhh.commonlib.manager.SPManager;
import cn.ixsario.zhxy.R;
import cn.ixsario.zhxy.base.BaseActivity;
import cn.ixsario.zhxy.mi.MIInit;
import cn.ixsario.zhxy.utils.ActivityGet;

import com.alibaba.mobileim.IYWLoginService;
import com.alibaba.mobileim.YWIMKit;
import com.alibaba.mobileim.channel.event.IWxCallback;
import com.alibaba.mobileim.login.YWLoginState;

public class ActivityQuiteDialog extends BaseActivity {
    private YWIMKit mIMKit;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_quite_dialog);
        initView();
    }

    public void initView() {
        mIMKit = MIInit.getInstance().mIMKit;
        // logout1 calls mIMKit.getLoginService(), so the listeners are attached only when the kit
        // exists.
        if (mIMKit != null) {
            findViewById(R.id.ll_dialogstatus_yes).setOnClickListener(onClickListener);
            findViewById(R.id.ll_dialogstatus_no).setOnClickListener(onClickListener);
            findViewById(R.id.ll_quite_dialog).setOnClickListener(onClickListener);
        }
    }

    private View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                // The server logout reads the token from SPManager, so it runs before logOutSoon
                // overwrites the token with an empty string.
                case R.id.ll_dialogstatus_yes:
                    logout();
                    logout1();
                    logOutSoon();
                    break;
                case R.id.ll_dialogstatus_no:
                    onBackPressed();
                    break;
                case R.id.ll_quite_dialog:
                    onBackPressed();
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * 彻底注销用户
     */
    private void logOutSoon() {
        // The auto-login state becomes idle and the token is saved empty. The login activity class
        // chosen by ActivityGet then replaces this screen.
        MIInit.getInstance().setAutoLoginState(YWLoginState.idle);
        //保存用户状态
        SPManager.saveString("token", "");
        startActivity(new Intent(this, ActivityGet.getLoginActivity()));
        finish();
    }

    public void logout1() {
        IYWLoginService mLoginService = mIMKit.getLoginService();
        // All three callback bodies are empty, so the outcome of the IM logout is not acted on.
        mLoginService.logout(new IWxCallback() {
            @Override
            public void onSuccess(Object... arg0) {
            }

            @Override
            public void onProgress(int arg0) {
            }

            @Override
            public void onError(int arg0, String arg1) {
            }
        });
    }

    private void logout() {
        // Posts the current token to the logout endpoint. Both success and failure handlers do
        // nothing.
        GsonRequest<String> gsonRequest = new GsonRequest<>("https://app.example/zhyun_app/app/loginout.html", 1);
        gsonRequest.add("token", SPManager.getString("token", ""));
        CallServer.getRequestInstance().add(null, 0, gsonRequest, new HttpListener<String>() {
            @Override
            public void onSucceed(int what, ObjectResponse<String> response) {

            }

            @Override
            public void onFailed(int what, ObjectResponse<String> response) {

            }
        }, false, false);
    }
}
