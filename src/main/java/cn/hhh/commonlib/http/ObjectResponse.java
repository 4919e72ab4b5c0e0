/*
 * Wraps one parsed result; CallServer builds one for every delivered call.
 */
package cn.hhh.commonlib.http;

/**
 * 请求的结果，失败时为 null
 */
public class ObjectResponse<T> {
    private final T result;

    public ObjectResponse(T result) {
        this.result = result;
    }

    public T get() {
        return result;
    }
}
