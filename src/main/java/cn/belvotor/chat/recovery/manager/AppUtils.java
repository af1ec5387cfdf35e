package cn.belvotor.chat.recovery.manager;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.provider.Settings;

/**
 * App and package lookups, over Blankj's AppUtils, under the names the app's callers use.
 */
public class AppUtils {

    public static String getAppPackageName() {
        return com.blankj.utilcode.util.AppUtils.getAppPackageName();
    }

    public static String getAppVersionName() {
        return com.blankj.utilcode.util.AppUtils.getAppVersionName();
    }

    public static boolean isAppInstalled(String packageName) {
        return com.blankj.utilcode.util.AppUtils.isAppInstalled(packageName);
    }

    /** The installed app's info, or null when it isn't installed. */
    public static com.blankj.utilcode.util.AppUtils.AppInfo getAppInfo(String packageName) {
        return com.blankj.utilcode.util.AppUtils.getAppInfo(packageName);
    }

    public static PackageInfo getPackageInfo(String packageName) {
        try {
            return AppGlobals2.getApplication().getPackageManager().getPackageInfo(packageName, 0);
        } catch (Exception e) {
            return null;
        }
    }

    /** The system's settings page of the app. */
    public static Intent getAppSettingsIntent(String packageName) {
        return new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.parse("package:" + packageName))
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
    }

    public static int dp2px(float dpValue, Context context) {
        return (int) (dpValue * context.getResources().getDisplayMetrics().density + 0.5f);
    }
}
