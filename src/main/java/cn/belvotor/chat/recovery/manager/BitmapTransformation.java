package cn.belvotor.chat.recovery.manager;

import android.content.Context;
import android.graphics.Bitmap;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;

/**
 * Changes a bitmap (rotate, crop, ...); the cache key names the change.
 */
public abstract class BitmapTransformation {
    public final Context context;

    public BitmapTransformation(Context context) {
        this.context = context;
    }

    public abstract Bitmap transform(BitmapPool pool, Bitmap toTransform, int outWidth, int outHeight);

    public abstract String buildCacheKey();
}
