/*
 * An immutable description of one format. The constructor sets every public final field once, and
 * callers read the fields directly.
 */
package cn.belvotor.chat.recovery.manager;

/**
 * One format of a FileType: its icon, name, description and MIME type.
 */
public class FileTypeInfo {
    public final FileType fileType;
    public final int id;
    public final boolean enabled;
    public final boolean hasThumbnail;
    public final int minSize;
    public final boolean fixedSize;
    public final int iconRes;
    public final String name;
    public final String description;
    public final String mimeType;

    /**
     * Stores the arguments in the order given, with no checks, so nulls and any numbers pass
     * through unchanged.
     */
    public FileTypeInfo(FileType fileType, int id, boolean enabled, boolean hasThumbnail, int minSize, boolean fixedSize,
                        int iconRes, String name, String description, String mimeType) {
        this.fileType = fileType;
        this.id = id;
        this.enabled = enabled;
        this.hasThumbnail = hasThumbnail;
        this.minSize = minSize;
        this.fixedSize = fixedSize;
        this.iconRes = iconRes;
        this.name = name;
        this.description = description;
        this.mimeType = mimeType;
    }
}
