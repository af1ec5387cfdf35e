package cn.belvotor.chat.recovery.manager;

import android.content.Context;
import android.os.Build;

import java.io.File;

/**
 * Storage rules by Android version: from Android 11 (R) on, Android/data is reached only through
 * the Storage Access Framework; and whether storage permission is granted.
 */
public class PermissionChecker {

    public static boolean isAndroidR() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.R;
    }

    public static boolean isScopedStorage() {
        return isAndroidR();
    }

    public static boolean needsDocumentAccess() {
        return isAndroidR();
    }

    public static boolean shouldCheckAccess() {
        return isAndroidR();
    }

    public static boolean isAndroidDataRestricted() {
        return isAndroidR();
    }

    public static boolean useSystemShare() {
        return isAndroidR();
    }

    /** Below Android 11 there is no Android/data access to ask for. */
    public static boolean shouldSkipAccess() {
        return !isAndroidR();
    }

    public static boolean isAndroidDataPath(String path) {
        return path.contains("Android/data");
    }

    public static boolean isRestrictedPath(String path) {
        return isAndroidDataPath(path);
    }

    public static boolean hasReadWritePermission() {
        return DialogConfig.isStorageGranted();
    }

    public static boolean hasReadWritePermissions() {
        return DialogConfig.isStorageGranted();
    }

    public static boolean hasStoragePermission() {
        return DialogConfig.isStorageGranted();
    }

    /** Offers the apps that can open the file. */
    public static void openFile(Context context, File file) {
        DocumentUtils.openFile(context, file.getPath());
    }

    public static void checkAndOpen(Context context, File file) {
        openFile(context, file);
    }
}
