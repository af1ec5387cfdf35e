/*
 * Maps each image format to its file extension, dot included; UNKNOWN carries none.
 */
package cn.misatix.data.recover.core.recover.util;

public enum ImageSuffix {
    JPEG(".jpg"), PNG(".png"), GIF(".gif"), WEBP(".webp"), HEIC(".heic"), UNKNOWN("");

    private final String fileSuffix;

    ImageSuffix(String fileSuffix) {
        this.fileSuffix = fileSuffix;
    }

    public String getFileSuffix() {
        return fileSuffix;
    }
}
