/*
 * Fetches the signed-in user's profile with the stored token and copies its fields into SPManager
 * preferences, then reports the result to an optional OnGetPersonInfo listener. Callers start it
 * with getAndSavePersonInfo and receive the answer asynchronously through onGetInfo.
 */
package cn.ixsario.zhxy.utils;

import cn.hhh.commonlib.http.CallServer;
import cn.hhh.commonlib.http.GsonRequest;
import cn.hhh.commonlib.http.HttpListener;
import cn.hhh.commonlib.http.ObjectResponse;
import cn.hhh.commonlib.manager.SPManager;
import cn.ixsario.zhxy.bean.Userinfo;

/**
 * 获取个人信息并保存本地
 */
public class GetPersonInfo {

    /**
     * May be null; every call on it is null-checked.
     */
    private OnGetPersonInfo onGetPersonInfo;

    public GetPersonInfo(OnGetPersonInfo onGetPersonInfo) {
        this.onGetPersonInfo = onGetPersonInfo;
    }

    public void getAndSavePersonInfo(){
        GsonRequest<Userinfo> request = new GsonRequest<>("https://app.campus.example/zhyun_app/app/getUserInfo.html",
                1, Userinfo.class);
        // Token saved earlier under the key token; null if none was saved.
        request.add("token",SPManager.getString("token",null));
        CallServer.getRequestInstance().add(null, 0, request, new HttpListener<Userinfo>() {
            @Override
            public void onSucceed(int what, ObjectResponse<Userinfo> response) {
                Userinfo userinfo = response.get();
                // Accepts only result code 200 with a non-null data block; anything else saves
                // nothing and reports null.
                if (userinfo != null && 200 == userinfo.result &&
                        userinfo.data != null) {
                    // The phone number is saved under both the mobile and the phone keys.
                    SPManager.saveString("mobile", userinfo.data.phone);
                    SPManager.saveString("phone", userinfo.data.phone);
                    SPManager.saveString("user_icon", userinfo
                            .data.head);
                    SPManager.saveString("NickName", userinfo
                            .data.nick);
                    SPManager.saveString("name",userinfo
                            .data.name);
                    SPManager.saveString("age",userinfo.data.age);
                    SPManager.saveInt("sex", userinfo.data.sex);
                    SPManager.saveString("teacherleve", userinfo
                            .data.jobTitle);
                    SPManager.saveString("localarea",userinfo.data.address);
                    SPManager.saveString("signature",userinfo.data.signature);
                    SPManager.saveString("department",userinfo.data
                            .depname);
                    if (onGetPersonInfo != null) {
                        onGetPersonInfo.onGetInfo(userinfo);
                    }
                } else {
                    if (onGetPersonInfo != null) {
                        onGetPersonInfo.onGetInfo(null);
                    }
                }
            }

            // A failed request saves nothing and does not call the listener, so callers get no
            // callback at all in that case.
            @Override
            public void onFailed(int what, ObjectResponse<Userinfo> response) {

            }
        },false,false);
    }

    /**
     * Receives the parsed Userinfo on success, or null when the server answer is rejected.
     */
    public interface OnGetPersonInfo{
        void onGetInfo(Userinfo userinfo);
    }
}
