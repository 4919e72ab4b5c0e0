/*
 * Holds one request's URL, method code, result class, ordered text parameters, file parts and an
 * optional cancel sign, for CallServer to send and parse. Parameters are kept as lists of entries,
 * so insertion order is preserved and repeated keys are all sent.
 */
package cn.hhh.commonlib.http;

import com.google.gson.Gson;

import java.io.File;
import java.util.AbstractMap;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 一个表单请求；有文件参数时以 multipart 发送。clazz 为空时结果是原始字符串，否则由 Gson 解析。
 */
public class GsonRequest<T> {
    private final String url;
    private final int method;
    private final Class<T> clazz;
    private final List<Map.Entry<String, String>> params = new ArrayList<>();
    private final List<Map.Entry<String, File>> files = new ArrayList<>();
    /**
     * Compared by identity in CallServer.cancelBySign; null unless setCancelSign is called.
     */
    private Object cancelSign;

    /** method 1 = POST, else GET */
    public GsonRequest(String url, int method) {
        this(url, method, null);
    }

    public GsonRequest(String url, int method, Class<T> clazz) {
        this.url = url;
        this.method = method;
        this.clazz = clazz;
    }

    public void add(String key, String value) {
        // A null value is sent as an empty string rather than dropped.
        params.add(new AbstractMap.SimpleEntry<>(key, value == null ? "" : value));
    }

    public void add(String key, int value) {
        add(key, String.valueOf(value));
    }

    public void add(String key, File file) {
        files.add(new AbstractMap.SimpleEntry<>(key, file));
    }

    /**
     * A null map adds nothing; entries follow the map's own iteration order.
     */
    public void add(Map<String, String> map) {
        if (map == null) {
            return;
        }
        for (Map.Entry<String, String> entry : map.entrySet()) {
            add(entry.getKey(), entry.getValue());
        }
    }

    public void setCancelSign(Object sign) {
        this.cancelSign = sign;
    }

    public Object getCancelSign() {
        return cancelSign;
    }

    public String getUrl() {
        // Resolved through ServerUrl on every call, so a change to the server property applies to
        // later requests.
        return ServerUrl.resolve(url);
    }

    public int getMethod() {
        return method;
    }

    public List<Map.Entry<String, String>> getParams() {
        return params;
    }

    public List<Map.Entry<String, File>> getFiles() {
        return files;
    }

    @SuppressWarnings("unchecked")
    T parse(String body) {
        if (clazz == null) {
            // With no class the raw body is returned; this cast only holds when T is String.
            return (T) body;
        }
        // Gson errors on malformed JSON propagate to CallServer, which reports them as failures.
        return new Gson().fromJson(body, clazz);
    }
}
