package cn.belvotor.chat.recovery.manager;

/**
 * The storage permission: its explaining dialog and whether it is granted.
 */
public class PermissionUtil {

    public static DialogConfig getReadWritePermissionTip() {
        return DialogConfig.storageDialogConfig();
    }

    public static boolean hasReadWritePermission() {
        return DialogConfig.isStorageGranted();
    }
}
