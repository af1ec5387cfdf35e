/*
 * Each method compares the device's Build.VERSION.SDK_INT with one fixed API level and reports
 * whether the device is at or above it. For example, a level-10 device passes only the 8 and 9
 * checks.
 */
package cn.belvotor.chat.recovery.manager;

import android.os.Build;

public class SdkVersionChecker {
    public static boolean isApi8OrLater() {
        return Build.VERSION.SDK_INT >= 8;
    }

    public static boolean isApi9OrLater() {
        return Build.VERSION.SDK_INT >= 9;
    }

    public static boolean isApi11OrLater() {
        return Build.VERSION.SDK_INT >= 11;
    }

    public static boolean isApi12OrLater() {
        return Build.VERSION.SDK_INT >= 12;
    }

    public static boolean isApi19OrLater() {
        return Build.VERSION.SDK_INT >= 19;
    }

    public static boolean isApi16OrLater() {
        return Build.VERSION.SDK_INT >= 16;
    }
}
