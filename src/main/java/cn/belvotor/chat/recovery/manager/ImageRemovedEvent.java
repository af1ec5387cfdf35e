package cn.belvotor.chat.recovery.manager;

import cn.misatix.data.recover.core.recover.entity.ImageInfo;

/**
 * Posted when a photo was deleted from its preview, so the photo list drops it too.
 */
public class ImageRemovedEvent {
    private final ImageInfo imageInfo;

    public ImageRemovedEvent(ImageInfo imageInfo) {
        this.imageInfo = imageInfo;
    }

    public ImageInfo getImageInfo() {
        return imageInfo;
    }
}
