package cn.belvotor.chat.recovery.manager;

import android.app.Activity;
import android.os.Build;
import android.view.View;

import androidx.annotation.ColorInt;

/**
 * Colours of an activity's status and navigation bars, and dark status-bar icons on light colours.
 */
public class StatusBarHelper {
    public static void setStatusBarColor(Activity activity, @ColorInt int color) {
        ThemeAttrUtil.setStatusBarColor(color, activity.getWindow());
    }

    public static void setNavigationBarColor(Activity activity, @ColorInt int color) {
        activity.getWindow().setNavigationBarColor(color);
    }

    /**
     * Dark icons on the status bar when light is set, light icons otherwise. False where the
     * system can't switch them (below Android 6).
     */
    public static boolean setStatusBarLightMode(Activity activity, boolean light) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            return false;
        }
        View decorView = activity.getWindow().getDecorView();
        int flags = decorView.getSystemUiVisibility();
        decorView.setSystemUiVisibility(light ? flags | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
                : flags & ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        return true;
    }
}
