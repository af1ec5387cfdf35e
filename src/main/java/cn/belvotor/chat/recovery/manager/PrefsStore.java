/*
 * Wraps one private SharedPreferences file behind a lazily created, process-wide instance, and
 * offers string reads, writes, removal and key checks. Writes use commit, so they block until the
 * change is written.
 */
package cn.belvotor.chat.recovery.manager;

import android.content.Context;
import android.content.SharedPreferences;

public class PrefsStore {
    public static PrefsStore instance;
    public SharedPreferences prefs;
    public PrefsStore(Context context) {
        prefs = context.getSharedPreferences("oss_android_sdk_sp",
                Context.MODE_PRIVATE);
    }

    public static PrefsStore getInstance(Context context) {
        // Only the first caller's context is used to open the file; contexts passed on later calls
        // are ignored.
        if (instance == null) {
            synchronized (PrefsStore.class) {
                if (instance == null) {
                    instance = new PrefsStore(context);
                }
            }
        }
        return instance;
    }

    public boolean contains(String key) {
        return prefs.contains(key);
    }

    public String getValue(String key) {
        // A missing key reads as an empty string, so use contains to tell an absent key from a
        // stored empty value.
        return prefs.getString(key, "");
    }

    public void remove(String key) {
        SharedPreferences.Editor editor = prefs.edit();
        editor.remove(key);
        editor.commit();
    }

    public void putValue(String key, String value) {
        SharedPreferences.Editor editor = prefs.edit();
        editor.putString(key, value);
        editor.commit();
    }
}
