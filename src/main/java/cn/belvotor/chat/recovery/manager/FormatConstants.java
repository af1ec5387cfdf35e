package cn.belvotor.chat.recovery.manager;

/**
 * The extensions (lowercase, without the dot) a list screen scans for when the configured scan
 * format is "全部": the formats its format filter offers.
 */
public class FormatConstants {
    public static final String[] AUDIO_FORMATS = {"mp3", "wav", "m4a", "aac", "amr"};
    public static final String[] DOC_FORMATS = {"doc", "docx", "xls", "xlsx", "ppt", "pptx", "pdf", "txt"};
    public static final String[] VIDEO_FORMATS = {"mp4", "avi", "flv", "wmv", "mov"};
    public static final String[] ZIP_FORMATS = {"zip", "7z", "tar", "rar"};
}
