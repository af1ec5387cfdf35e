/*
 * Reads the manifest's UMENG_CHANNEL meta-data string. It falls back to the caller's default when
 * the value is missing or empty, or when the lookup throws.
 */
package cn.belvotor.chat.recovery.manager;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

/**
 * The channel named by the manifest's UMENG_CHANNEL meta-data, or the given default.
 */
public class AppChannelUtils {

    public static String getChannel(Context context, String defaultChannel) {
        try {
            ApplicationInfo info = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            // metaData is null when the manifest declares no meta-data, so this check avoids a
            // crash.
            String channel = info.metaData == null ? null : info.metaData.getString("UMENG_CHANNEL");
            return channel == null || channel.isEmpty() ? defaultChannel : channel;
        } catch (Exception e) {
            return defaultChannel;
        }
    }
}
