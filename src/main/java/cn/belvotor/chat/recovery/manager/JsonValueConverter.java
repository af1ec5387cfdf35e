/*
 * Gives Gson the value's JSON text to parse as the requested type. Raw strings are quoted first,
 * so "a" reaches Gson as "\"a\"". Null and JSONObject.NULL give null.
 */
package cn.belvotor.chat.recovery.manager;

import org.json.JSONObject;

import java.lang.reflect.Type;

/**
 * org.json 的值转为指定类型的 Java 对象
 */
public class JsonValueConverter {

    public static Object convertValue(Object value, Type type) {
        if (value == null || value == JSONObject.NULL) {
            return null;
        }
        String json = value instanceof String ? JSONObject.quote((String) value) : value.toString();
        return JsonValueSerializer.GSON.fromJson(json, type);
    }
}
