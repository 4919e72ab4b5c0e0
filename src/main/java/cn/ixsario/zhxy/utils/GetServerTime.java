/*
 * Fetches the server's current day and current week and caches each answer in static fields shared
 * by all instances. Results go to the OnTimeReturn set with setOnTimeReturn, which must be set
 * before either getter runs. One static isRefresh flag controls both caches, and any successful
 * fetch clears it.
 */
package cn.ixsario.zhxy.utils;

import android.text.TextUtils;

import cn.hhh.commonlib.http.CallServer;
import cn.hhh.commonlib.http.GsonRequest;
import cn.hhh.commonlib.http.HttpListener;
import cn.hhh.commonlib.http.ObjectResponse;

/**
 * 获取时间
 */
public class GetServerTime {
    private OnTimeReturn timeReturn;
    /**
     * Setting it true makes the next getter calls fetch from the server again.
     */
    public static boolean isRefresh = true;
    private static String dayResult;
    private static String weekResult;

    /**
     * 返回当前天structType 0 返回周 1
     */
    public void getSystemTime(String token) {
        // Fetches when a refresh is wanted or nothing is cached; e.g. after a week fetch clears
        // isRefresh, a first day call still fetches because dayResult is empty, and later day
        // calls reuse the cache.
        if (isRefresh || TextUtils.isEmpty(dayResult)) {
            GsonRequest<String> gsonRequest = new GsonRequest<>("https://app.campus.example/zhyun_app/app/getSystemTime.html",1);
            gsonRequest.add("token",token);
            CallServer.getRequestInstance().add(null, 0, gsonRequest, new HttpListener<String>() {
                @Override
                public void onSucceed(int what, ObjectResponse<String> response) {
                    // A null response produces no callback.
                    if (response != null) {
                        isRefresh = false;
                        dayResult = response.get();
                        // structType 0 marks a day result, 1 a week result and -1 a failure with a
                        // null time.
                        timeReturn.onTimeReturn(dayResult, 0);
                    }
                }

                @Override
                public void onFailed(int what, ObjectResponse<String> response) {
                    timeReturn.onTimeReturn(null,-1);
                }
            },false,false);
        }else {
            timeReturn.onTimeReturn(dayResult, 0);
        }
    }

    /**
     * 返回本周
     */
    public void getSystemWeek(String token) {
        if (isRefresh || TextUtils.isEmpty(weekResult)) {
            GsonRequest<String> gsonRequest = new GsonRequest<>("https://app.campus.example/zhyun_app/app/weekduty/getbaseinfo.html",1);
            gsonRequest.add("token",token);
            CallServer.getRequestInstance().add(null, 1, gsonRequest, new HttpListener<String>() {
                @Override
                public void onSucceed(int what, ObjectResponse<String> response) {
                    if (response != null) {
                        isRefresh = false;
                        weekResult = response.get();
                        timeReturn.onTimeReturn(weekResult, 1);
                    }
                }

                @Override
                public void onFailed(int what, ObjectResponse<String> response) {
                    timeReturn.onTimeReturn(null,-1);
                }
            },false,false);
        }else {
            timeReturn.onTimeReturn(weekResult, 1);
        }
    }

    public void setOnTimeReturn(OnTimeReturn timeReturn) {
        this.timeReturn = timeReturn;
    }

    public interface OnTimeReturn{
        void onTimeReturn(String time,int structType);
    }
}
