package cn.belvotor.chat.recovery.manager;

import android.content.Context;

import java.util.HashMap;

import org.json.JSONObject;

/**
 * SDK 配置，进程内唯一
 */
public class ConfigStore {
    public static ConfigStore instance;
    public String config;
    public JSONObject settings = new JSONObject();

    public static synchronized ConfigStore getInstance() {
        if (instance == null) {
            instance = new ConfigStore();
        }
        return instance;
    }

    /**
     * Keeps the SDK config body last loaded.
     */
    public static void setConfig(ConfigStore store, String config) {
        store.config = config;
    }

    /**
     * Takes the loaded config's JSON as the settings; text that doesn't parse leaves them as they
     * were.
     */
    public static void onConfigLoaded(ConfigStore store) {
        try {
            store.settings = new JSONObject(store.config);
        } catch (Exception ignored) {
        }
    }

    /**
     * The params as key="value" pairs joined by '&', in the map's order.
     */
    public static String buildString(ConfigStore store, Context context, HashMap params) {
        StringBuilder sb = new StringBuilder();
        for (Object key : params.keySet()) {
            if (sb.length() > 0) {
                sb.append('&');
            }
            sb.append(key).append("=\"").append(params.get(key)).append('"');
        }
        return sb.toString();
    }
}
