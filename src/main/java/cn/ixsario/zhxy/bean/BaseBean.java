/*
 * Generic response wrapper that each bean above subclasses with its own data type; the public
 * fields can be set directly or read through the getters.
 */
package cn.ixsario.zhxy.bean;

/**
 * 接口返回的通用外层：result 状态码，msg 提示，data 数据
 */
public class BaseBean<T> {
    public int result;
    public String msg;
    public T data;

    public int getResult() {
        return result;
    }

    public String getMsg() {
        return msg;
    }

    public T getData() {
        return data;
    }
}
