package cn.belvotor.chat.recovery.manager;

import android.os.Environment;

/**
 * Whether shared storage is mounted, and whether it is scoped (Android 11 on).
 */
public class StorageUtil {

    public static boolean isExternalStorageMounted() {
        return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
    }

    public static boolean isExternalStorageAvailable() {
        return isExternalStorageMounted();
    }

    public static boolean isScopedStorage() {
        return PermissionChecker.isScopedStorage();
    }
}
