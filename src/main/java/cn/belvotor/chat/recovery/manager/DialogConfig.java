/*
 * Carries the four strings a permission dialog shows and hands out three fixed presets: storage
 * read/write, camera, and the all-files access page in settings. The other static factories return
 * the storage or camera preset unchanged. The other boolean methods repeat the storage grant
 * check, except isCameraGranted, which checks the camera permission.
 */
package cn.belvotor.chat.recovery.manager;

import android.Manifest;
import android.content.pm.PackageManager;

import androidx.core.content.ContextCompat;

/**
 * Title, text and button texts of a permission dialog, the app's presets of it (storage, camera,
 * all-files settings), and whether those permissions are granted.
 */
public class DialogConfig {
    public String title;
    public String content;
    public String cancelText;
    public String confirmText;

    public DialogConfig(String title, String content, String cancelText, String confirmText) {
        this.title = title;
        this.content = content;
        this.cancelText = cancelText;
        this.confirmText = confirmText;
    }

    /**
     * Each call builds a new instance with public, mutable fields, so a caller may edit the
     * returned object without affecting later calls.
     */
    public static DialogConfig storageDialogConfig() {
        return new DialogConfig("存储权限申请", "扫描和恢复手机里的文件需要读写存储权限，请在接下来的系统弹窗中允许", "取消", "去授权");
    }

    public static DialogConfig cameraDialogConfig() {
        return new DialogConfig("相机权限申请", "拍照需要相机权限，请在接下来的系统弹窗中允许", "取消", "去授权");
    }

    /**
     * The confirm text here differs from the storage and camera presets, because this dialog leads
     * to the settings page rather than a system prompt.
     */
    public static DialogConfig settingsDialogConfig() {
        return new DialogConfig("所有文件访问权限", "扫描全部文件需要“所有文件访问权限”，请在设置页中开启", "取消", "去设置");
    }

    public static DialogConfig getDialogConfig() {
        return storageDialogConfig();
    }

    public static DialogConfig getConfig() {
        return storageDialogConfig();
    }

    public static DialogConfig storageConfig() {
        return storageDialogConfig();
    }

    public static DialogConfig storagePermission() {
        return storageDialogConfig();
    }

    public static DialogConfig getPermissionContent() {
        return storageDialogConfig();
    }

    public static DialogConfig storagePermissionInfo() {
        return storageDialogConfig();
    }

    public static DialogConfig cameraConfig() {
        return cameraDialogConfig();
    }

    public static DialogConfig cameraPermissionInfo() {
        return cameraDialogConfig();
    }

    /**
     * Checks against the application object from AppGlobals2 rather than an activity, so
     * AppGlobals2 must already hold the application.
     */
    public static boolean isPermissionGranted(String permission) {
        return ContextCompat.checkSelfPermission(AppGlobals2.getApplication(), permission) == PackageManager.PERMISSION_GRANTED;
    }

    /** Read and write external storage both granted. */
    public static boolean isStorageGranted() {
        // Both must be granted for true; if read is denied, write is not checked.
        return isPermissionGranted(Manifest.permission.READ_EXTERNAL_STORAGE)
                && isPermissionGranted(Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    public static boolean isCameraGranted() {
        return isPermissionGranted(Manifest.permission.CAMERA);
    }

    public static boolean isReadWriteGranted() {
        return isStorageGranted();
    }

    public static boolean isGranted() {
        return isStorageGranted();
    }

    public static boolean hasStoragePermission() {
        return isStorageGranted();
    }

    public static boolean isStoragePermissionGranted() {
        return isStorageGranted();
    }

    public static boolean hasWritePermission() {
        return isStorageGranted();
    }
}
