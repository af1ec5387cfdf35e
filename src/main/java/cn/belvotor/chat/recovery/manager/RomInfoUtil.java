/*
 * Singleton that reads system properties for the ROM version.
 */
package cn.belvotor.chat.recovery.manager;

import android.os.Build;
import android.text.TextUtils;

/**
 * Version of the vendor ROM (EMUI, MIUI, ColorOS, OriginOS/Funtouch), else the build's display id.
 */
public class RomInfoUtil {
    private static final String[] VERSION_KEYS = {"ro.build.version.emui", "ro.miui.ui.version.name",
            "ro.build.version.opporom", "ro.vivo.os.version"};
    private static RomInfoUtil instance;

    public static synchronized RomInfoUtil getInstance() {
        if (instance == null) instance = new RomInfoUtil();
        return instance;
    }

    public String getVersion() {
        // Keys are tried in order and the first non-empty one wins; on a phone with only
        // ro.miui.ui.version.name set, that value is returned.
        for (String key : VERSION_KEYS) {
            // The empty default makes a missing property count as absent.
            String value = DeviceUtils.getSystemProperty(key, "");
            if (!TextUtils.isEmpty(value)) return value;
        }
        return Build.DISPLAY;
    }
}
