package cn.belvotor.chat.recovery.manager;

import org.json.JSONException;
import org.json.JSONObject;

public class StringUtils2 {
    public static boolean isEmpty(CharSequence text) {
        return text == null || text.length() == 0;
    }

    /**
     * Throws JSONException unless the text is a JSON object.
     */
    public static void validate(String text) throws JSONException {
        new JSONObject(text);
    }
}
