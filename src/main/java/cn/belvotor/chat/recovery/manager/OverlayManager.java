/*
 * Reads the secure accessibility settings to find out whether this package's AblService is
 * enabled, and opens the accessibility settings screen from the application context.
 */
package cn.belvotor.chat.recovery.manager;

import android.content.Context;
import android.content.Intent;
import android.provider.Settings;
import android.text.TextUtils;

import cn.misatix.data.chatrecoverlib.autoservice.AblService;

/**
 * Whether the app's accessibility service (AblService) is switched on, and the settings page to
 * switch it on.
 */
public class OverlayManager {

    public static boolean isServiceRunning(Context context) {
        // Entries in the enabled list take the form package/fully.qualified.ClassName, so this
        // builds the entry that this service would have.
        String service = context.getPackageName() + "/" + AblService.class.getCanonicalName();
        String enabled = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ENABLED_ACCESSIBILITY_SERVICES);
        // If accessibility is switched off globally, or there is no enabled list, the service
        // counts as not running.
        if (Settings.Secure.getInt(context.getContentResolver(), Settings.Secure.ACCESSIBILITY_ENABLED, 0) != 1 || enabled == null) {
            return false;
        }
        // The list is colon-separated, and each entry is compared without regard to case.
        for (String entry : TextUtils.split(enabled, ":")) {
            if (entry.equalsIgnoreCase(service)) {
                return true;
            }
        }
        return false;
    }

    public static void openAccessibilitySettings() {
        // FLAG_ACTIVITY_NEW_TASK is required because the activity is started from the application
        // context rather than from an activity.
        AppGlobals2.getApplication().startActivity(new Intent(Settings.ACTION_ACCESSIBILITY_SETTINGS).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
    }
}
