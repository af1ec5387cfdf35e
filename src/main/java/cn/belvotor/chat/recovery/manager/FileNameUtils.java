package cn.belvotor.chat.recovery.manager;

/**
 * 文件名工具
 */
public class FileNameUtils {


    /**
     * The index refers to the trimmed string, so "  a.txt" gives 1, not 3. Returns -1 when there
     * is no dot.
     */
    public static int lastDotIndex(String filename) {
        String trimmedFilename = filename.trim();
        return trimmedFilename.lastIndexOf(".");
    }

    // The text after the last dot, or "" when there is none: "clip.mp4" gives "mp4".
    public static String getFileExtension(String filename) {
        int dot = lastDotIndex(filename);
        return dot < 0 ? "" : filename.trim().substring(dot + 1);
    }
}
