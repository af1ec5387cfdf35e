/*
 * Mutable options for an image scan. The setters return this so calls can be chained. A new
 * instance starts with an UNKNOWN suffix and both flags false.
 */
package cn.belvotor.chat.recovery.manager;

import cn.misatix.data.recover.core.recover.util.ImageSuffix;

/**
 * 图片扫描选项：是否缓存、是否图片及图片后缀
 */
public class ImageScanOptions {
    /**
     * Set to UNKNOWN by the constructor rather than left null.
     */
    public ImageSuffix suffix;
    public boolean cache;
    public boolean image;

    public ImageScanOptions() {
        suffix = ImageSuffix.UNKNOWN;
    }

    public ImageSuffix getSuffix() {
        return suffix;
    }

    public boolean isCache() {
        return cache;
    }

    public boolean isImage() {
        return image;
    }

    /**
     * Returns this so several setters can be chained on one expression.
     */
    public ImageScanOptions setCache(boolean cache) {
        this.cache = cache;
        return this;
    }

    public ImageScanOptions setSuffix(ImageSuffix suffix) {
        this.suffix = suffix;
        return this;
    }

    public ImageScanOptions setImage(boolean image) {
        this.image = image;
        return this;
    }
}
