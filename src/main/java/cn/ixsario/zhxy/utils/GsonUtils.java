/*
 * Wraps one shared Gson instance to parse JSON into a class or a generic Type.
 */
package cn.ixsario.zhxy.utils;

import com.google.gson.Gson;

import java.lang.reflect.Type;

/**
 * JSON 转实体；输入为空或解析失败时返回 null
 */
public class GsonUtils {
    private static final Gson gson = new Gson();

    public static <T> T jsonToBean(String json, Class<T> clazz) {
        return jsonToBean(json, (Type) clazz);
    }

    public static <T> T jsonToBean(String json, Type type) {
        // Null input returns null without calling Gson.
        if (json == null) {
            return null;
        }
        try {
            return gson.fromJson(json, type);
        } catch (RuntimeException e) {
            e.printStackTrace();
            return null;
        }
    }
}
