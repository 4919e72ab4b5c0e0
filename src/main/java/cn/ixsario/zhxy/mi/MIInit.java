/*
 * Sets up the IM SDK for the app and wraps its login and logout. init returns null in the SDK's
 * service process, where initialize stops early; in other processes it creates the kit, binds the
 * page and notification customizations, and registers a connection listener. When that listener
 * reports error -3, it broadcasts a disconnect state, clears the saved token and starts the login
 * screen. Other classes reach the kit through getInstance, which reads the instance that
 * MyApplication holds.
 */
package cn.ixsario.zhxy.mi;

import android.app.Application;
import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.widget.Toast;

import cn.hhh.commonlib.manager.SPManager;
import cn.ixsario.zhxy.MyApplication;
import cn.ixsario.zhxy.utils.ActivityGet;

import com.alibaba.mobileim.IYWLoginService;
import com.alibaba.mobileim.YWAPI;
import com.alibaba.mobileim.YWChannel;
import com.alibaba.mobileim.YWIMCore;
import com.alibaba.mobileim.YWIMKit;
import com.alibaba.mobileim.YWLoginParam;
import com.alibaba.mobileim.aop.AdviceBinder;
import com.alibaba.mobileim.aop.PointCutEnum;
import com.alibaba.mobileim.channel.event.IWxCallback;
import com.alibaba.mobileim.channel.util.YWLog;
import com.alibaba.mobileim.gingko.model.tribe.YWTribe;
import com.alibaba.mobileim.gingko.model.tribe.YWTribeMember;
import com.alibaba.mobileim.login.IYWConnectionListener;
import com.alibaba.mobileim.login.YWLoginState;
import com.alibaba.mobileim.login.YWPwdType;
import com.alibaba.wxlib.util.SysUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class MIInit{
    /**
     * Other classes read this field directly; login_Sample and loginOut_Sample do nothing while it
     * is null.
     */
    public YWIMKit mIMKit;
    private Application application;
    private YWConnectionListenerImpl mYWConnectionListenerImpl;
    private List<Map<YWTribe, YWTribeMember>> mTribeInviteMessages = new ArrayList<>();
    private YWIMCore imCore;
    /**
     * Action of the local broadcast sent by sendAutoLoginState; receivers must register for this
     * exact string.
     */
    private static final String AUTO_LOGIN_STATE_ACTION = "com.openim.autoLoginStateActionn";
    private YWLoginState mAutoLoginState = YWLoginState.idle;


    public static MIInit init(Application application) {
        MIInit initOpenIM = new MIInit();
        // initialize returns false in the SDK's service process, and init then returns null, so
        // callers must handle a null result.
        if (initOpenIM.initialize(application) != true) {
            initOpenIM = null;
        }
        return initOpenIM;
    }

    public static MIInit getInstance() {
        return MyApplication.getInstance().getMiInit();
    }

    private boolean initialize(Application application) {
        this.application = application;
        SysUtil.setApplication(application);
        // In the SDK's service process nothing else is set up, so the kit, advice bindings and
        // listener exist only in other processes.
        if (SysUtil.isTCMSServiceProcess(application)) {
            return false;
        }
        YWAPI.init(application, "YOUR_APP_KEY");
        mIMKit = (YWIMKit) YWAPI.getIMKitInstance();

        // Each call ties an SDK pointcut to a customization class: chat page UI, conversation list
        // UI, notifications, and two classes on the chat operation pointcut.
        AdviceBinder.bindAdvice(PointCutEnum.CHATTING_FRAGMENT_UI_POINTCUT, ChattingCustomAdviceSample.class);
        AdviceBinder.bindAdvice(PointCutEnum.CONVERSATION_FRAGMENT_UI_POINTCUT, ConversationListUICustomSample.class);
        AdviceBinder.bindAdvice(PointCutEnum.CHATTING_FRAGMENT_OPERATION_POINTCUT, YWSDKGlobalConfigSample.class);
        AdviceBinder.bindAdvice(PointCutEnum.NOTIFICATION_POINTCUT, NotificationInitSampleHelper.class);
        AdviceBinder.bindAdvice(PointCutEnum.CHATTING_FRAGMENT_OPERATION_POINTCUT, ChattingOperationCustomSample.class);
        mYWConnectionListenerImpl = new YWConnectionListenerImpl();
        imCore = YWAPI.createIMCore();
        imCore = mIMKit.getIMCore();
        addConnectionListener();
        return true;
    }


    public YWIMCore getImCore() {
        return imCore;
    }

    private void addConnectionListener() {
        if (mIMKit != null) {
            YWIMCore imCore = mIMKit.getIMCore();
            // Removing the listener before adding it keeps a single registration even if this
            // method runs again.
            imCore.removeConnectionListener(mYWConnectionListenerImpl);
            imCore.addConnectionListener(mYWConnectionListenerImpl);
        }
    }

    private class YWConnectionListenerImpl implements IYWConnectionListener {
        @Override
        public void onReConnecting() {
        }

        @Override
        public void onReConnected() {
        }

        /**
         * Only error code -3 is handled; every other disconnect code, and both reconnect events,
         * do nothing.
         */
        @Override
        public void onDisconnect(int errCode, String message) {
            // -3 : 账号已经在别处登录
            if (errCode == -3) {
                // The state is broadcast first and then stored locally; after that the value under
                // token is emptied and the login activity is started.
                sendAutoLoginState(YWLoginState.disconnect);
                setAutoLoginState(YWLoginState.disconnect);
                Toast.makeText(application, "您的账号在另一台Android手机登录", Toast.LENGTH_LONG).show();
                YWLog.i("LoginSampleHelper", "被踢下线");
                SPManager.saveString("token","");
                // FLAG_ACTIVITY_NEW_TASK is required because the activity is started from the
                // Application context, not from an activity.
                application.startActivity(new Intent(application, ActivityGet.getLoginActivity())
                        .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
            }
        }
    }

    public void setAutoLoginState(YWLoginState state) {
        mAutoLoginState = state;
    }

    private void sendAutoLoginState(YWLoginState state) {
        Intent intent = new Intent(AUTO_LOGIN_STATE_ACTION);
        // The state is sent as state.getValue() under the extra key state.
        intent.putExtra("state", state.getValue());
        LocalBroadcastManager localBroadcastManager = LocalBroadcastManager.getInstance(YWChannel.getApplication());
        localBroadcastManager.sendBroadcast(intent);
    }

    public void login_Sample(String userId,String password,String appKey,final IWxCallback callback)
    {
        // Returns without calling callback when the kit was never created.
        if (mIMKit == null) {
            return;
        }
        final YWLoginParam loginParam = YWLoginParam.createLoginParam(userId, password);
        // An empty appKey, or either of the two listed keys, switches the login to server type 0
        // and plain password type; any other key keeps the defaults from createLoginParam.
        if(TextUtils.isEmpty(appKey)||appKey.equals("cntaobao")||appKey.equals("cnhhupan")) {
            loginParam.setServerType(0);
            loginParam.setPwdType(YWPwdType.pwd);
        }
        final IYWLoginService mLoginService = mIMKit.getLoginService();
        mLoginService.login(loginParam,callback);
    }

    public void loginOut_Sample()
    {
        if (mIMKit == null) {
            return;
        }
        IYWLoginService mLoginService = mIMKit.getLoginService();
        // The logout result is ignored, since all three callback methods are empty.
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
}
