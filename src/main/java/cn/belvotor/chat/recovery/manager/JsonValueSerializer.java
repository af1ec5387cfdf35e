/*
 * Gson writes the object as JSON text, which JSONTokener reads back as an org.json value. A
 * tokenizer failure is rethrown as IllegalArgumentException. GSON is also the parser that
 * JsonValueConverter uses.
 */
package cn.belvotor.chat.recovery.manager;

import com.google.gson.Gson;

import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

/**
 * Java 对象转为 org.json 的值（JSONObject、JSONArray、String、Number、Boolean 或 JSONObject.NULL）
 */
public class JsonValueSerializer {
    public static final Gson GSON = new Gson();

    public static Object toJsonValue(Object obj) {
        if (obj == null) {
            return JSONObject.NULL;
        }
        try {
            return new JSONTokener(GSON.toJson(obj)).nextValue();
        } catch (JSONException e) {
            throw new IllegalArgumentException(e);
        }
    }
}
