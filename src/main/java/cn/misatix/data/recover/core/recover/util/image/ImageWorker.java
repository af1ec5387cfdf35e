/*
 * Loads images into ImageViews. loadImage looks up the memory cache by the key from keyOf. On a
 * miss it shows the placeholder, tags the view with the key and decodes through the subclass's
 * processBitmap on a shared pool. The result is cached and posted back to the view's thread, where
 * the tag check stops a view that was reused for other data from getting a stale bitmap.
 */
package cn.misatix.data.recover.core.recover.util.image;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.widget.ImageView;

import androidx.fragment.app.FragmentManager;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Decodes images off the main thread into ImageViews, through a memory cache.
 */
public abstract class ImageWorker {
    /**
     * Static, so every worker shares these three threads.
     */
    private static final ExecutorService EXECUTOR = Executors.newFixedThreadPool(3);
    protected Resources resources;
    private ImageCache imageCache;
    private int loadingImage;

    public interface OnImageLoadedListener {
        void onImageLoaded(boolean success);
    }

    protected ImageWorker(Context context) {
        resources = context.getResources();
    }

    public void setLoadingImage(int resId) {
        loadingImage = resId;
    }

    public void addImageCache(FragmentManager fragmentManager, ImageCache.CacheParams cacheParams) {
        imageCache = new ImageCache(cacheParams);
    }

    public ImageCache getImageCache() {
        return imageCache;
    }

    protected String keyOf(Object data) {
        return String.valueOf(data);
    }

    public void loadImage(Object data, ImageView imageView, OnImageLoadedListener listener) {
        String key = keyOf(data);
        // Until addImageCache is called the cache is skipped and every load decodes.
        Bitmap cached = imageCache == null ? null : imageCache.getBitmapFromMemCache(key);
        if (cached != null) {
            imageView.setImageBitmap(cached);
            listener.onImageLoaded(true);
            return;
        }
        // A resource id of 0 means no placeholder is shown.
        if (loadingImage != 0) {
            imageView.setImageResource(loadingImage);
        }
        imageView.setTag(key);
        EXECUTOR.execute(() -> {
            Bitmap bitmap = processBitmap(data);
            if (imageCache != null) {
                imageCache.addBitmapToCache(key, bitmap);
            }
            imageView.post(() -> {
                if (key.equals(imageView.getTag())) {
                    if (bitmap != null) {
                        imageView.setImageBitmap(bitmap);
                    }
                    // A failed decode leaves the placeholder and reports false; a superseded load
                    // reports nothing at all.
                    listener.onImageLoaded(bitmap != null);
                }
            });
        });
    }

    protected abstract Bitmap processBitmap(Object data);
}
