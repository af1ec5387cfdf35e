/*
 * Static shortcuts: each call looks up the SettingsStore instance for the given Context and
 * returns the result of its matching getter, so callers need no store reference of their own.
 */
package cn.belvotor.chat.recovery.manager;

import android.content.Context;

public class ConfigAccessor {
    public static String getStringValue(Context c, String key) { return SettingsStore.getInstance(c).getStringValue(key); }
    public static boolean getBooleanValue(Context c) { return SettingsStore.getInstance(c).getBooleanValue(); }
    public static String getStringValueDefault(Context c) { return SettingsStore.getInstance(c).getStringValueDefault(); }
    public static String getStringValueByKey(Context c, String key) { return SettingsStore.getInstance(c).getStringValueByKey(key); }
    public static String getStringValueAlt(Context c) { return SettingsStore.getInstance(c).getStringValueAlt(); }
}
