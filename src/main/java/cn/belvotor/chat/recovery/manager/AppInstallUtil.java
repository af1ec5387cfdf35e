/*
 * Thin static forwards. Both install checks defer to AppUtil's package lookup, and dp2px defers to
 * AppUtils, which scales by display density and rounds to the nearest pixel.
 */
package cn.belvotor.chat.recovery.manager;

import android.content.Context;

/**
 * Whether an app is installed, and dp to px.
 */
public class AppInstallUtil {

    public static boolean isAppInstalled(Context context, String packageName) {
        return AppUtil.isAppInstalled(context, packageName);
    }

    public static boolean isInstalled(Context context, String packageName) {
        return AppUtil.isAppInstalled(context, packageName);
    }

    public static int dp2px(Context context, float dp) {
        return AppUtils.dp2px(dp, context);
    }
}
