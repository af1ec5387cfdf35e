/*
 * Path constants: absolute folders under the external storage root for camera photos, repaired
 * photos and downloads, fixed at class initialization, plus relative directory names. cameraDir
 * has no trailing separator while the other two end with one, so callers must join them
 * differently.
 */
package cn.belvotor.chat.recovery.manager;

import android.os.Environment;

import java.io.File;

/**
 * 存储路径管理类
 */
public class StoragePaths {

    /**
     * 相机
     */
    public final static String cameraDir = Environment.getExternalStorageDirectory() + File.separator + Environment.DIRECTORY_DCIM + File.separator + "Camera";

    /**
     * 修复照片
     */
    public final static String photoRepairDir = Environment.getExternalStorageDirectory() + File.separator + Environment.DIRECTORY_DCIM + File.separator + "修复照片/";

    /**
     * 下载地址
     */
    public final static String downloadDir = Environment.getExternalStorageDirectory() + File.separator + Environment.DIRECTORY_DOWNLOADS + File.separator;

    /**
     * 自动文件存储的路径
     */

    public static final String ZIP_PATH = "/zip";

    /**
     * These relative names carry the same values as the matching AppPaths constants.
     */
    public static final String IMAGE2TEXT_CAMERA_DIR = "Image2TextCamera";

    public static final String OUT_PATH = "outPath";

    public static final String SIGNATURE_DIR = "signature";

    public static final String DOCUMENT_THUMB_DIR = "DocumentThumb";

    public static final String APP_LOGO_QRCODE_DIR = "appLogoQrcode";

    public static final String TMP_DIR = "tmp";

    public static final String TMP_IMG_DIR = "tmp/img";

    public static final String TMP_THUMB_DIR = "tmp/thum";

    public static final String TMP_OCR_DIR = "tmp/tmpOcr";

    /**
     * Nested three levels below tmp with forward slashes.
     */
    public static final String ERROR_LOG_DIR = "tmp/Error/Log";

    public static final String FILTER_PIC_DIR = "tmp/filter_pic";

    /**
     * A bare file name with no directory part.
     */
    public static final String APK_FILE_NAME = "picrecovery.apk";

}
