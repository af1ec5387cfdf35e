/*
 * Holds the current region code in a static field; an empty, null or "cn" value counts as the
 * China region.
 */
package cn.belvotor.chat.recovery.manager;

import android.text.TextUtils;

public class RegionConfig {
    public static String region = "";

    public static String getRegion() {
        return region;
    }

    public static void setRegion(String str) {
        region = str;
    }

    public static boolean isChinaRegion() {
        return TextUtils.isEmpty(region) || TextUtils.equals("cn", region);
    }
}
