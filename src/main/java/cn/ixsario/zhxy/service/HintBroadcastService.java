/*
 * Polls a notice endpoint on a background thread and rebroadcasts the returned hint list as an
 * ACTION_HINTBROADCAST intent carrying the extra "hintList". Only the first start command launches
 * the polling loop. Each later start command resends the last fetched list, if one is held, and
 * then drops it. The loop and onStartCommand share isRun and hintBeans. onDestroy clears isRun,
 * and the loop stops at its next check, after the current pass finishes.
 */
package cn.ixsario.zhxy.service;

import android.content.Intent;
import android.os.IBinder;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import cn.hhh.commonlib.base.BaseService;
import cn.hhh.commonlib.http.CallServer;
import cn.hhh.commonlib.http.GsonRequest;
import cn.hhh.commonlib.http.HttpListener;
import cn.hhh.commonlib.http.ObjectResponse;
import cn.hhh.commonlib.manager.SPManager;
import cn.ixsario.zhxy.bean.HintListBean;

public class HintBroadcastService extends BaseService {
    private boolean isRun;
    /**
     * Last list received from the server, written by the HTTP success callback. It is nulled after
     * a resend, so a second start command before the next fetch broadcasts nothing.
     */
    private HintListBean.DataBean.HintBean[] hintBeans;
    public static final String ACTION_HINTBROADCAST = "cn.ixsario.zhxy.HINT";
    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        isRun = true;
        // Android numbers start requests from 1 for each service instance, so only the first start
        // spawns the polling thread; later starts only resend.
        if (1 == startId) {
            startGet();
        } else {
            if (hintBeans != null) {
                Intent intent_b = new Intent(ACTION_HINTBROADCAST);
                intent_b.putExtra("hintList", hintBeans);
                sendBroadcast(intent_b);
                hintBeans = null;
            }
        }

        return super.onStartCommand(intent, flags, startId);
    }

    public void startGet() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                // Each pass waits 5 s, sends one request, then waits 115 s, so requests go out
                // about every 120 s. An interrupt only cuts a wait short.
                while (isRun) {
                    try {
                        Thread.sleep(5 * 1000);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                    String userId = SPManager.getString("BindId", "");
                    // The stored BindId is preferred; userId is used only when BindId is empty.
                    if (TextUtils.isEmpty(userId)) {
                        userId = SPManager.getString("userId", "");
                    }
                    GsonRequest<HintListBean> request = new GsonRequest<>("https://app.example/zhyun_app/app/getAppRedDotNotices.html", 1, HintListBean.class);
                    request.add("token", SPManager.getString("token", ""));
                    request.add("userId", userId);
                    CallServer.getRequestInstance().add(null, 0, request, new HttpListener<HintListBean>() {
                        @Override
                        public void onSucceed(int what, ObjectResponse<HintListBean> response) {
                            HintListBean hintListBean = response.get();
                            if (hintListBean != null && hintListBean.getData() != null
                                    && hintListBean.getData().getDatalist() != null) {
                                hintBeans = hintListBean.getData().getDatalist();
                                Intent intent = new Intent(ACTION_HINTBROADCAST);
                                intent.putExtra("hintList", hintBeans);
                                sendBroadcast(intent);
                            }

                        }

                        @Override
                        public void onFailed(int what, ObjectResponse<HintListBean> response) {

                        }
                    }, false, false);
                    try {
                        Thread.sleep(115 * 1000);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
            }
        }).start();
    }

    @Override
    public void onDestroy() {
        isRun = false;
        super.onDestroy();
    }
}
