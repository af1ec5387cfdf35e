/*
 * Chooses directories for cache and app files. It prefers external storage when that is mounted
 * and the write permission is granted, and otherwise falls back to the app's internal cache
 * directory. getGalleryDir builds on getAppSubDir, which builds on getDiskCacheDir, which builds
 * on getCacheDir. The last two methods report data-partition sizes.
 */
package cn.belvotor.chat.recovery.manager;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Environment;

import java.io.File;
import java.io.IOException;

public final class StorageUtils {

    public static final String STORAGE_PERMISSION = "android.permission.WRITE_EXTERNAL_STORAGE";
    public static final String CACHE_DIR_NAME = "rxgalleryfinal";

    public static boolean hasStoragePermission(Context context) {
        return context.checkCallingOrSelfPermission(STORAGE_PERMISSION) == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * If reading the state throws NullPointerException, the state stays empty and the result is
     * false.
     */
    public static boolean isExternalStorageMounted() {
        String state = "";
        try {
            state = Environment.getExternalStorageState();
        } catch (NullPointerException e) {
        }
        return Environment.MEDIA_MOUNTED.equals(state);
    }


    public static File getDiskCacheDir(Context context) {
        return getCacheDir(context,true);
    }

    /**
     * Tries the external cache first, then context.getCacheDir, then a hard-coded /data/data path
     * for the package, logging an error before using that last one.
     */
    public static File getCacheDir(Context context, boolean useExternalStorage) {
        File appCacheDir = null;
        if (useExternalStorage && isExternalStorageMounted() && hasStoragePermission(context)) {
            appCacheDir = getExternalCacheDir(context);
        }
        if (appCacheDir == null) {
            appCacheDir = context.getCacheDir();
        }
        if (appCacheDir == null) {
            String cacheDirPath = "/data/data/" + context.getPackageName() + "/cache/";
            Logger2.e(String.format("Can't define system cache directory! '%s' will be used.", cacheDirPath));
            appCacheDir = new File(cacheDirPath);
        }
        return appCacheDir;
    }

    public static File getExternalCacheDir(Context context) {
        File dataDir = new File(new File(Environment.getExternalStorageDirectory(), "Android"), "data");
        File appCacheDir = new File(new File(dataDir, context.getPackageName()), "cache");
        // The directory and a .nomedia marker are created only on first use. A failed mkdirs gives
        // null, while a failed marker is only logged. The marker keeps the media scanner from
        // indexing cached files.
        if (!appCacheDir.exists()) {
            if (!appCacheDir.mkdirs()) {
                Logger2.e("Unable to create external cache directory");
                return null;
            }
            try {
                new File(appCacheDir, ".nomedia").createNewFile();
            } catch (IOException e) {
                Logger2.w("Can't create \".nomedia\" file in application external cache directory");
            }
        }
        return appCacheDir;
    }

    public static File getAppSubDir(Context context , String dir) {
        File appDir = getDiskCacheDir(context);
        File dirFile = new File(appDir, dir);
        // If the subdirectory neither exists nor can be created, the parent cache directory is
        // returned, so callers may receive a shared directory.
        if (dirFile.exists() || dirFile.mkdir()) {
            return dirFile;
        }
        return appDir;
    }

    public static File getGalleryDir(Context context) {
        return getAppSubDir(context ,CACHE_DIR_NAME);
    }

    /**
     * Returns the named directory on external storage, or the app cache directory if it cannot be used.
     *
     * @param context The context to use
     * @return The directory to use
     */
    public static File getExternalCacheDir(Context context, String dirName) {
        // Places the named directory directly under the external storage root, not under
        // Android/data. If mkdirs fails, it falls back to the internal cache.
        File dataDir = null;
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState()) && hasStoragePermission(context)) {
            dataDir = new File(Environment.getExternalStorageDirectory(), dirName);
        }
        if (dataDir != null && !dataDir.exists() && !dataDir.mkdirs())
            dataDir = null;
        if (dataDir == null) {
            dataDir = context.getCacheDir();
        }
        return dataDir;
    }

    /**
     * Determines whether the SD card is available and constructs the storage object.
     */
    public static File getStorageDir(Context context, String dirName, boolean isSDcard) {
        // Makes the same choice as getExternalCacheDir(Context, String), except that a false
        // isSDcard forces the internal cache directory.
        File storage = null;
        if (isSDcard && Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState()) && hasStoragePermission(context)) {
            storage = new File(Environment.getExternalStorageDirectory(), dirName);
        }
        if (storage != null && !storage.exists() && !storage.mkdirs())
            storage = null;
        if (storage == null) {
            return context.getCacheDir();
        } else {
            return storage;
        }
    }

    /**
     * Size in bytes of the data partition.
     */
    public static long getTotalStorage() {
        android.os.StatFs stat = new android.os.StatFs(Environment.getDataDirectory().getPath());
        // Multiplies block size by block count in long arithmetic. For example, 1,000,000 blocks
        // of 4096 bytes give 4,096,000,000 bytes, which is beyond int range.
        return stat.getBlockSizeLong() * stat.getBlockCountLong();
    }

    /**
     * Free bytes of the data partition that apps may use.
     */
    public static long getAvailableStorage() {
        android.os.StatFs stat = new android.os.StatFs(Environment.getDataDirectory().getPath());
        // Counts only the blocks available to apps, which can be fewer than the free blocks.
        return stat.getBlockSizeLong() * stat.getAvailableBlocksLong();
    }
}
