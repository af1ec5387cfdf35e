package cn.belvotor.chat.recovery.manager;

import cn.misatix.data.recover.core.recover.entity.ImageInfo;

/**
 * Posted by the image scan for the first large image it finds, which the photo list puts on top.
 */
public class ImageFoundEvent {
    private final ImageInfo value;

    public ImageFoundEvent(ImageInfo value) {
        this.value = value;
    }

    public ImageInfo getValue() {
        return value;
    }
}
