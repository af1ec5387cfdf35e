/*
 * Static, stateless wrappers. Most forward to Blankj's FileUtils, and several names lead to the
 * same call (the createDir names, the getFileExtension names, the getSize names). Timestamps, file
 * info, video size, media scanning and event logging use java.io.File, Android's media classes and
 * ZldMobclickAgent directly. Calls that need a Context take the application from AppGlobals2.
 */
package cn.belvotor.chat.recovery.manager;

import android.media.MediaMetadataRetriever;
import android.media.MediaScannerConnection;

import com.blankj.utilcode.util.FileUtils;

import cn.misatix.data.http.core.utils.ZldMobclickAgent;

import java.io.File;
import java.util.List;

/**
 * The app's file helper, over Blankj's FileUtils, under the names its callers use.
 */
public class FileUtils4 {

    public static File getFileByPath(String path) {
        return FileUtils.getFileByPath(path);
    }

    public static boolean isFileExists(String path) {
        return FileUtils.isFileExists(path);
    }

    public static boolean isFileExists(File file) {
        return FileUtils.isFileExists(file);
    }

    public static boolean isDir(File file) {
        return FileUtils.isDir(file);
    }

    public static boolean isDirectory(File file) {
        return FileUtils.isDir(file);
    }

    /**
     * isDir is checked first, so canRead runs only on something that is a directory.
     */
    public static boolean isReadableDir(File file) {
        return FileUtils.isDir(file) && file.canRead();
    }

    public static boolean createOrExistsDir(String path) {
        return FileUtils.createOrExistsDir(path);
    }

    public static boolean createOrExistsDir(File dir) {
        return FileUtils.createOrExistsDir(dir);
    }

    public static boolean createDir(String path) {
        return FileUtils.createOrExistsDir(path);
    }

    public static boolean createDir(File dir) {
        return FileUtils.createOrExistsDir(dir);
    }

    public static boolean createDirIfMissing(String path) {
        return FileUtils.createOrExistsDir(path);
    }

    public static boolean copyFile(File src, File dest) {
        return FileUtils.copy(src, dest);
    }

    public static boolean copyFile(String src, String dest) {
        return FileUtils.copy(src, dest);
    }

    public static boolean copy(File src, File dest) {
        return FileUtils.copy(src, dest);
    }

    /**
     * Blankj's delete handles files and directories alike, removing a directory with its contents,
     * so deleteFile and deleteDir do the same thing.
     */
    public static boolean deleteFile(String path) {
        return FileUtils.delete(path);
    }

    public static boolean deleteFile(File file) {
        return FileUtils.delete(file);
    }

    public static boolean deleteDir(String path) {
        return FileUtils.delete(path);
    }

    public static boolean deleteDir(File dir) {
        return FileUtils.delete(dir);
    }

    /** Deletes what the directory holds and keeps the directory. */
    public static boolean clearDirectory(String path) {
        return FileUtils.deleteAllInDir(path);
    }

    public static List<File> listFilesRecursive(File dir) {
        // The true flag makes the listing descend into subdirectories.
        return FileUtils.listFilesInDir(dir, true);
    }

    public static boolean rename(String path, String newName) {
        // newName is joined to the file's parent folder, so it is a bare name, not a path.
        return FileUtils.rename(path, newName);
    }

    public static boolean renameFile(File file, String newName) {
        return FileUtils.rename(file, newName);
    }

    public static String getFileName(String path) {
        return FileUtils.getFileName(path);
    }

    public static String getFileName(File file) {
        return FileUtils.getFileName(file);
    }

    public static String getFileExtension(String path) {
        return FileUtils.getFileExtension(path);
    }

    public static String getFileExtension(File file) {
        return FileUtils.getFileExtension(file);
    }

    public static String getExtension(String path) {
        return FileUtils.getFileExtension(path);
    }

    public static String getFileSuffix(File file) {
        return FileUtils.getFileExtension(file);
    }

    public static String getFileFormat(File file) {
        return FileUtils.getFileExtension(file);
    }

    public static long getCreateTime(File file) {
        // Gives File.lastModified, the last-modified time in milliseconds since the epoch, or 0
        // when the file is missing or unreadable; no creation time is read.
        return file.lastModified();
    }

    public static long getCreateTimeByPath(String path) {
        // Same value, looked up by path; new File never fails, so a missing path gives 0.
        return new File(path).lastModified();
    }

    /** Length in bytes of a file, or of everything in a directory. */
    public static long getSize(String path) {
        return FileUtils.getLength(path);
    }

    public static long getSize(File file) {
        return FileUtils.getLength(file);
    }

    public static long getFileSize(File file) {
        return FileUtils.getLength(file);
    }

    public static long getFileLength(String path) {
        return FileUtils.getLength(path);
    }

    public static String getFileInfo(String path) {
        File file = new File(path);
        // Builds a string such as " exists:true length:2048", with a leading space; length is 0
        // for a missing file.
        return " exists:" + file.exists() + " length:" + file.length();
    }

    public static boolean prepareFile(String path) {
        // Reports only whether a file exists at path, as isFileExists(String) does.
        return FileUtils.isFileExists(path);
    }

    /** Width x height of a video file, empty if it can't be read. */
    public static String getDimensions(File file) {
        // A new retriever is made for each call. The finally block releases it on both success and
        // error, and swallows release errors so they cannot replace the result.
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            // A missing or unreadable file makes setDataSource throw, which lands in the catch and
            // returns "".
            retriever.setDataSource(file.getAbsolutePath());
            // Joins the width and height values, e.g. "1920x1080".
            return retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH) + "x"
                    + retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT);
        } catch (Exception e) {
            return "";
        } finally {
            try {
                retriever.release();
            } catch (Exception ignored) {
            }
        }
    }

    /** Lets the media store see a folder that was just created. */
    public static void refreshDirectory(File dir) {
        // Null MIME types let the scanner infer the type from the extension, and the null callback
        // means the call returns at once, without waiting for the scan.
        MediaScannerConnection.scanFile(AppGlobals2.getApplication(), new String[]{dir.getAbsolutePath()}, null, null);
    }

    public static void logEvent(String event) {
        // Sends the event key through ZldMobclickAgent, with the application as the Context.
        ZldMobclickAgent.onEvent(AppGlobals2.getApplication(), event);
    }
}
