/*
 * Builds a disk-cache factory that hands DirectoryDiskCacheFactory a size limit and a
 * CacheDirProvider, which resolves a named subfolder of the app's cache directory each time it is
 * asked.
 */
package cn.belvotor.chat.recovery.manager;

import android.content.Context;

import java.io.File;

public final class ImageDiskCacheFactory extends DirectoryDiskCacheFactory {
  /**
   * @param context A context.
   */
  public ImageDiskCacheFactory(final Context context) {
    // These are the default name and size; 262144000 equals 250 × 1024 × 1024.
    this(context, "image_manager_disk_cache", 262144000L);
  }

  /**
   * @param context A context.
   */
  public ImageDiskCacheFactory(final Context context, final long diskCacheSize) {
    this(context, "image_manager_disk_cache", diskCacheSize);
  }

  /**
   * @param context A context.
   */
  public ImageDiskCacheFactory(final Context context, final String diskCacheName,
                               final long diskCacheSize) {
    super(new DirectoryDiskCacheFactory.CacheDirProvider() {
      @Override public File getCacheDirectory() {
        File cacheDirectory = context.getCacheDir();
        // With no cache directory the provider returns null instead of a child path, and a null
        // name makes it return the cache directory itself.
        if (cacheDirectory == null) {
          return null;
        }
        if (diskCacheName != null) {
          return new File(cacheDirectory, diskCacheName);
        }
        return cacheDirectory;
      }
    }, diskCacheSize);
  }
}
