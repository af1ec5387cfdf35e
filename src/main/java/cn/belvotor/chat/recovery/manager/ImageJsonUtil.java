/*
 * One shared Gson serves every call. The Type overload accepts generic types, such as a
 * TypeToken's getType(), which a Class cannot express.
 */
package cn.belvotor.chat.recovery.manager;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;

/**
 * Gson to and from JSON text.
 */
public class ImageJsonUtil {
    public static final Gson GSON = new Gson();

    public static String toJson(Object object) {
        return GSON.toJson(object);
    }

    public static <T> T fromJson(String json, Class<T> type) {
        return GSON.fromJson(json, type);
    }

    public static <T> T fromJson(String json, Type type) {
        return GSON.fromJson(json, type);
    }
}
