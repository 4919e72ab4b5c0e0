package cn.ixsario.zhxy;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.robolectric.RuntimeEnvironment;

import cn.hhh.commonlib.http.CallServer;
import cn.hhh.commonlib.http.GsonRequest;
import cn.hhh.commonlib.http.HttpListener;
import cn.hhh.commonlib.http.ObjectResponse;
import cn.hhh.commonlib.manager.SPManager;
import cn.ixsario.zhxy.bean.LoginEntity;
import cn.ixsario.zhxy.utils.FlavorsHelper;

import static org.robolectric.Shadows.shadowOf;

/** Tests of screens behind the login: a teacher signs in through the stand-in and the keys LoginActivity stores are saved. */
public abstract class SignedInTestBase extends ServerTestBase {

    protected void signInTeacher(String phone) throws Exception {
        final LoginEntity[] answer = new LoginEntity[1];
        GsonRequest<LoginEntity> request = new GsonRequest<>("https://app.example/zhyun_app/app/login.html", 1, LoginEntity.class);
        request.add("phone", phone);
        request.add("password", "123456");
        request.add("device_token", "");
        CallServer.getRequestInstance().add(null, 0, request, new HttpListener<LoginEntity>() {
            @Override
            public void onSucceed(int what, ObjectResponse<LoginEntity> response) {
                answer[0] = response.get();
            }

            @Override
            public void onFailed(int what, ObjectResponse<LoginEntity> response) {
            }
        }, false, false);
        await(() -> answer[0] != null);
        SPManager.saveInt("userType", 0);
        FlavorsHelper.functionClear();
        SPManager.saveString("mobile", phone);
        SPManager.saveString("token", answer[0].data.token);
        SPManager.saveString("userId", answer[0].data.id);
        SPManager.saveString("NickName", answer[0].data.nickname);
    }

    protected Intent nextStarted() {
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    /** the shown TextView with exactly this text under root, or null */
    protected static TextView findText(View root, String text) {
        if (root instanceof TextView && text.contentEquals(((TextView) root).getText()) && root.isShown()) {
            return (TextView) root;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                TextView found = findText(((ViewGroup) root).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
