/*
 * Classifies an extension by lowercase membership in four fixed lists, and a path by substring
 * matches. Extensions must have no leading dot, so ".jpg" matches nothing. A null argument throws
 * NullPointerException in every check.
 */
package cn.belvotor.chat.recovery.manager;

import java.util.Arrays;
import java.util.List;

/**
 * What kind of file an extension names, and what kind of folder a path is in.
 */
public class FileTypeChecker {
    public static final List<String> IMAGES = Arrays.asList("jpg", "jpeg", "png", "gif", "bmp", "webp", "heic");
    public static final List<String> VIDEOS = Arrays.asList("mp4", "3gp", "avi", "mkv", "mov", "wmv", "flv", "rmvb");
    public static final List<String> AUDIOS = Arrays.asList("mp3", "amr", "wav", "aac", "m4a", "flac", "ogg", "silk");
    public static final List<String> DOCUMENTS = Arrays.asList("doc", "docx", "xls", "xlsx", "ppt", "pptx", "pdf", "txt");

    public static boolean isImage(String ext) {
        // Lowercasing lets "JPG" match, but "heic" and "silk" need exact spelling once lowered.
        return IMAGES.contains(ext.toLowerCase());
    }

    public static boolean isVideo(String ext) {
        return VIDEOS.contains(ext.toLowerCase());
    }

    public static boolean isAudio(String ext) {
        return AUDIOS.contains(ext.toLowerCase());
    }

    public static boolean isDocument(String ext) {
        return DOCUMENTS.contains(ext.toLowerCase());
    }

    public static boolean isCacheFile(String path) {
        // Matches a cache folder at any depth, such as /sdcard/app/cache/x.jpg, but not a path
        // that ends in /cache with no trailing slash.
        return path.contains("/cache/");
    }

    public static boolean shouldExcludeCache(String path) {
        return isCacheFile(path);
    }

    public static boolean isWeChatPath(String path) {
        // Accepts both the app's package folder and the shared MicroMsg folder form.
        return path.contains("com.tencent.mm") || path.contains("tencent/MicroMsg");
    }

    /** Apps' private folders, where video apps keep their caches. */
    public static boolean shouldExcludeVideoApps(String path) {
        // Matches any app's private folder under Android/data, not only those of video apps.
        return path.contains("/Android/data/");
    }
}
