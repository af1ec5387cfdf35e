package cn.misatix.data.http.core.config;

import cn.misatix.data.http.core.HttpCoreBaseLibInitializer;

import java.io.InputStream;
import java.util.Properties;

/**
 * Settings of the HTTP layer. The base URL of the app server and the AES key of the
 * authorization parameter are read from the system properties http.base_url / http.aes_key
 * (set by the start command or a test), else from the shipped asset http_settings.properties.
 */
public class HttpConstants {
    public static final String SETTINGS_ASSET = "http_settings.properties";
    public static final String KEY_BASE_URL = "http.base_url";
    public static final String KEY_AES_KEY = "http.aes_key";

    /**
     * The server's clock in seconds, taken from the Date header of each answer; until the first
     * answer it is the device clock.
     */
    public static long server_time = System.currentTimeMillis() / 1000;

    private static Properties settings;

    public static String getBaseUrl() {
        return getSetting(KEY_BASE_URL);
    }

    public static String getAesKey() {
        return getSetting(KEY_AES_KEY);
    }

    public static synchronized String getSetting(String key) {
        String value = System.getProperty(key);
        if (value != null && !value.isEmpty()) {
            return value;
        }
        if (settings == null) {
            settings = new Properties();
            try (InputStream in = HttpCoreBaseLibInitializer.getInstance().getAssets().open(SETTINGS_ASSET)) {
                settings.load(in);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return settings.getProperty(key);
    }
}
