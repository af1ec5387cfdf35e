package cn.belvotor.chat.recovery.manager;

import android.content.Context;

/**
 * The security SDK's settings, kept encoded in its own preferences file (read through
 * com.alipay.apmobilesecuritysdk.f.a); an unset value reads as "" (false for the flag).
 */
public class SettingsStore {
    public static final String PREFS_NAME = "security_sdk_settings";
    public static final String KEY_DEFAULT = "default";
    public static final String KEY_ALT = "alt";
    public static final String KEY_ENABLED = "enabled";
    public static SettingsStore instance;
    public final Context context;

    public SettingsStore(Context context) {
        this.context = context.getApplicationContext();
    }

    /**
     * Built once from the first context passed in.
     */
    public static synchronized SettingsStore getInstance(Context context) {
        if (instance == null) {
            instance = new SettingsStore(context);
        }
        return instance;
    }

    /**
     * null when the key is unset.
     */
    public String getStringValueByKey(String key) {
        return com.alipay.apmobilesecuritysdk.f.a.a(this.context, PREFS_NAME, key);
    }

    public String getStringValue(String key) {
        String value = getStringValueByKey(key);
        return value == null ? "" : value;
    }

    public boolean getBooleanValue() {
        return "1".equals(getStringValue(KEY_ENABLED));
    }

    public String getStringValueDefault() {
        return getStringValue(KEY_DEFAULT);
    }

    public String getStringValueAlt() {
        return getStringValue(KEY_ALT);
    }
}
