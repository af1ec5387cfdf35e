package cn.misatix.data.recover.core.recover.util.image;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.LruCache;

/**
 * Memory cache of decoded thumbnails.
 */
public class ImageCache {
    private final LruCache<String, Bitmap> memoryCache;

    public ImageCache(CacheParams params) {
        memoryCache = new LruCache<String, Bitmap>(params.memCacheSize) {
            @Override
            protected int sizeOf(String key, Bitmap value) {
                return value.getByteCount() / 1024;
            }
        };
    }

    public Bitmap getBitmapFromMemCache(String key) {
        return memoryCache.get(key);
    }

    public void addBitmapToCache(String key, Bitmap bitmap) {
        if (key != null && bitmap != null) {
            memoryCache.put(key, bitmap);
        }
    }

    /** No bitmaps are kept for reuse, so a decode always allocates its own. */
    public Bitmap getReusableBitmap(BitmapFactory.Options options) {
        return null;
    }

    public static class CacheParams {
        public int memCacheSize = 5 * 1024;
        public boolean diskCacheEnabled = true;
        public final String diskCacheDir;

        public CacheParams(Context context, String diskCacheDir) {
            this.diskCacheDir = diskCacheDir;
        }

        /** Share of the VM's memory for the cache, in KB: 0.05 of 256 MB is about 13 MB. */
        public void setCacheSizePercent(float percent) {
            memCacheSize = Math.round(percent * Runtime.getRuntime().maxMemory() / 1024);
        }
    }
}
