package cn.belvotor.chat.recovery.manager;

import java.io.File;

/**
 * Whether a file, or a folder, is there.
 */
public class FileUtils2 {

    public static boolean fileExists(File file) {
        return file != null && file.exists();
    }

    public static boolean isFolderExists(File file) {
        return file != null && file.isDirectory();
    }
}
