package cn.belvotor.chat.recovery.manager;

import java.io.File;

/**
 * Small file checks: a path on this device, a file's extension, a directory made sure of.
 */
public class FileCheckUtils {

    public static boolean isLocalFile(String path) {
        return path != null && new File(path).exists();
    }

    public static String getFileExtension(String path) {
        return FileUtils4.getFileExtension(path);
    }

    public static String getFileSuffix(String path) {
        return FileUtils4.getFileExtension(path);
    }

    public static boolean ensureDirectory(String path) {
        return FileUtils4.createOrExistsDir(path);
    }
}
