/*
 * Static helpers: screen size comes from the system display metrics, and install checks ask the
 * package manager.
 */
package cn.belvotor.chat.recovery.manager;

import android.content.Context;
import android.content.res.Resources;

/**
 * Screen size in pixels and whether an app is installed.
 */
public class AppUtil {

    public static int getScreenWidth() {
        return Resources.getSystem().getDisplayMetrics().widthPixels;
    }

    public static int getScreenHeight() {
        return Resources.getSystem().getDisplayMetrics().heightPixels;
    }

    public static boolean isAppInstalled(Context context, String packageName) {
        try {
            context.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (Exception e) {
            return false;
        }
    }
}
