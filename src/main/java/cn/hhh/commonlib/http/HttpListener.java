/*
 * Receives each request's outcome, tagged with the what value passed to add.
 */
package cn.hhh.commonlib.http;

/**
 * 请求结果，在主线程回调
 */
public interface HttpListener<T> {
    void onSucceed(int what, ObjectResponse<T> response);

    void onFailed(int what, ObjectResponse<T> response);
}
