/*
 * Holds path constants: relative directory names, several nested under tmp, and absolute backup
 * folders derived from the external storage root. The absolute values and QRCODE_PATH are computed
 * once, when the class is first initialized.
 */
package cn.belvotor.chat.recovery.manager;

/**
 * 应用文件路径常量
 */
public class AppPaths {
    public static final String ZIP_PATH = "/zip";
    public static final String SHARE_PATH = "/share";
    public static final String IMAGE2TEXT_CAMERA_DIR = "Image2TextCamera";
    public static final String OUT_PATH = "outPath";
    public static final String SIGNATURE_DIR = "signature";
    public static final String IDC_TMP_DIR = "IdcTmp";
    public static final String DOCUMENT_THUMB_DIR = "DocumentThumb";
    public static final String APP_LOGO_QRCODE_DIR = "appLogoQrcode";
    public static final String TMP_DIR = "tmp";
    /**
     * Nested names use forward slashes and no leading or trailing separator.
     */
    public static final String TMP_OCR_DIR = "tmp/tmpOcr";
    public static final String ERROR_LOG_DIR = "tmp/Error/Log";
    public static final String TMP_IMG_DIR = "tmp/img";
    public static final String FILTER_PIC_DIR = "tmp/filter_pic";
    public static final String TMP_THUMB_DIR = "tmp/thum";
    /**
     * The file name is appended with no separator, so this depends on appLogoQrcodePath ending in
     * one.
     */
    public static final String QRCODE_PATH = FilePaths.appLogoQrcodePath() + "qrcode.png";
    public static final int ITEM_LIMIT = 20;
    /**
     * A QMUI dialog style resource id.
     */
    public static final int DIALOG_THEME = com.qmuiteam.qmui.R.style.QMUI_Dialog;
    /**
     * Phone backups: folders of the Huawei and Xiaomi backup apps, and the folders a Huawei HiSuite
     * backup is copied into by hand (the second for the alternative package). Each ends with "/".
     */
    public static final String STORAGE = android.os.Environment.getExternalStorageDirectory().getPath();
    /**
     * Plain concatenation onto STORAGE: a root of /sdcard would give
     * /sdcard/Huawei/Backup/backupFiles1/backup/.
     */
    public static final String HUAWEI_DIR = STORAGE + "/Huawei/Backup/backupFiles1/backup/";
    public static final String XIAOMI_DIR = STORAGE + "/MIUI/backup/AllBackup/";
    public static final String BACKUP_DIR = STORAGE + "/WxBackup/";
    public static final String BACKUP_DIR_ALT = STORAGE + "/ChatRecovery/WxBackup/";
}
