package cn.misatix.data.http.core.utils.sp;

import static android.content.Context.MODE_PRIVATE;

import android.content.SharedPreferences;

import java.util.List;

import cn.misatix.data.http.core.HttpCoreBaseLibInitializer;
import cn.misatix.data.http.core.bean.main.CommonListBean;

/**
 * Static access to the "sp_about_common" preferences file: app-wide settings, and the server's
 * common config list stored key by key.
 */
public class SPCommonUtil {
    public static final String XML_COMMON_NAME = "sp_about_common";

    private static SharedPreferences sp() {
        return HttpCoreBaseLibInitializer.getInstance().getSharedPreferences(XML_COMMON_NAME, MODE_PRIVATE);
    }

    /**
     * The runtime type of the default picks the type returned. Server config values are stored as
     * text, so a stored value of another type is converted from its text ("1" or "true" is true);
     * text that does not convert gives the default. A null default returns the stored value.
     */
    public static Object get(String key, Object defaultObj) {
        Object value = sp().getAll().get(key);
        if (value == null || defaultObj == null || value.getClass() == defaultObj.getClass()) {
            return value == null ? defaultObj : value;
        }
        String text = String.valueOf(value).trim();
        try {
            if (defaultObj instanceof Boolean) {
                return "1".equals(text) || "true".equalsIgnoreCase(text);
            } else if (defaultObj instanceof Integer) {
                return Integer.valueOf(text);
            } else if (defaultObj instanceof Long) {
                return Long.valueOf(text);
            } else if (defaultObj instanceof Float) {
                return Float.valueOf(text);
            }
            return text;
        } catch (NumberFormatException e) {
            return defaultObj;
        }
    }

    public static void set(String key, Object value) {
        SharedPreferences.Editor editor = sp().edit();
        if (value instanceof Boolean) {
            editor.putBoolean(key, (Boolean) value);
        } else if (value instanceof Integer) {
            editor.putInt(key, (Integer) value);
        } else if (value instanceof Float) {
            editor.putFloat(key, (Float) value);
        } else if (value instanceof Long) {
            editor.putLong(key, (Long) value);
        } else if (value instanceof String) {
            editor.putString(key, (String) value);
        }
        editor.apply();
    }

    /**
     * Stores each config_value under its config_key, as text. Keys the list does not hold keep
     * their stored value.
     */
    public static void setCommonList(List<CommonListBean> list) {
        if (list == null) {
            return;
        }
        SharedPreferences.Editor editor = sp().edit();
        for (CommonListBean bean : list) {
            if (bean.getConfig_key() != null) {
                editor.putString(bean.getConfig_key(), bean.getConfig_value() == null ? "" : bean.getConfig_value());
            }
        }
        editor.apply();
    }

    public static void setCommonList1(List<CommonListBean> list) {
        setCommonList(list);
    }
}
