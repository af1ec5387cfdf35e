/*
 * Makes the resizer load found images as thumbnails. keyOf names a cache entry by container path
 * and start offset. processBitmap picks the decoder by what the data is: a cache image's byte
 * range, a whole image file or a plain File, and anything else goes to the resizer.
 */
package cn.misatix.data.recover.core.recover.util.image;

import android.content.Context;
import android.graphics.Bitmap;

import cn.belvotor.chat.recovery.manager.CacheImageDecoder;
import cn.belvotor.chat.recovery.manager.ImageResizer;
import cn.misatix.data.recover.core.recover.entity.ImageInfo;

import java.io.File;

/**
 * Thumbnails of found images: a file, or the bytes a cache image occupies in its container.
 */
public class ImageLoader extends ImageResizer {

    public ImageLoader(Context context, int imageWidth, int imageHeight) {
        super(context, imageWidth, imageHeight);
    }

    @Override
    protected String keyOf(Object data) {
        if (data instanceof ImageInfo) {
            ImageInfo info = (ImageInfo) data;
            // The head index joins the path because one container can hold several images; without
            // it they would share one key and so one bitmap.
            return info.getImgPath() + "#" + info.getHeadIndex();
        }
        return super.keyOf(data);
    }

    @Override
    public Bitmap processBitmap(Object data) {
        if (data instanceof ImageInfo) {
            ImageInfo info = (ImageInfo) data;
            if (info.isCache()) {
                return CacheImageDecoder.decodeDirect(info.getImgPath(), info.getHeadIndex(), info.getTailIndex(), Bitmap.Config.RGB_565, 4);
            }
            return decodeSampledFile(info.getImgPath(), width, height, getImageCache());
        }
        if (data instanceof File) {
            return decodeSampledFile(((File) data).getAbsolutePath(), width, height, getImageCache());
        }
        return super.processBitmap(data);
    }
}
