/*
 * Reads and writes strings in a private SharedPreferences file chosen by name on each call.
 */
package cn.belvotor.chat.recovery.manager;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.Map;

/**
 * String values of a named private preferences file.
 */
public class PrefsUtil {
    public static String getString(Context context, String prefsName, String key, String defValue) {
        // Returns defValue when the key is absent.
        return context.getSharedPreferences(prefsName, Context.MODE_PRIVATE).getString(key, defValue);
    }

    /**
     * Writes all values in one commit.
     */
    public static void putStrings(Context context, String prefsName, Map<String, String> values) {
        SharedPreferences.Editor editor = context.getSharedPreferences(prefsName, Context.MODE_PRIVATE).edit();
        for (Map.Entry<String, String> entry : values.entrySet()) {
            // By the SharedPreferences contract, a null value removes that key rather than storing
            // null.
            editor.putString(entry.getKey(), entry.getValue());
        }
        // commit writes synchronously on the calling thread, so all entries land together before
        // the method returns.
        editor.commit();
    }
}
