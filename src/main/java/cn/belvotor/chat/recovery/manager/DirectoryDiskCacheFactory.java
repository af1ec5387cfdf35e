/*
 * A Glide disk cache factory that asks its provider for a directory only when build runs, and
 * wraps that directory in a DiskLruCacheWrapper of the fixed byte size.
 */
package cn.belvotor.chat.recovery.manager;

import com.bumptech.glide.load.engine.cache.DiskCache;
import com.bumptech.glide.load.engine.cache.DiskLruCacheWrapper;

import java.io.File;

/**
 * Builds a disk cache of the given size in the directory the provider names.
 */
public class DirectoryDiskCacheFactory implements DiskCache.Factory {
    public final CacheDirProvider cacheDirProvider;
    public final long diskCacheSize;

    public interface CacheDirProvider {
        File getCacheDirectory();
    }

    public DirectoryDiskCacheFactory(CacheDirProvider cacheDirProvider, long diskCacheSize) {
        this.cacheDirProvider = cacheDirProvider;
        this.diskCacheSize = diskCacheSize;
    }

    @Override
    public DiskCache build() {
        File cacheDir = cacheDirProvider.getCacheDirectory();
        // mkdirs returns false when the directory already exists, so the extra checks accept an
        // existing directory; a null provider result or a path that is not a directory gives null.
        if (cacheDir == null || (!cacheDir.mkdirs() && (!cacheDir.exists() || !cacheDir.isDirectory()))) {
            return null;
        }
        return DiskLruCacheWrapper.create(cacheDir, diskCacheSize);
    }
}
