/*
 * Builds the default parts of a Universal Image Loader setup: memory and disk caches, the cache
 * directory, task executors with named threads, and the downloader and decoder. Each method is a
 * static factory that returns a new object. The disk-cache method uses getDiskCacheDir as its
 * reserve directory, and both executor methods name their threads through NamedThreadFactory. No
 * state carries over between calls except the pool counter inside NamedThreadFactory.
 */
package cn.belvotor.chat.recovery.manager;

import android.annotation.TargetApi;
import android.app.ActivityManager;
import android.content.Context;
import android.os.Build;

import com.nostra13.universalimageloader.cache.disc.DiskCache;
import com.nostra13.universalimageloader.cache.disc.impl.UnlimitedDiskCache;
import com.nostra13.universalimageloader.cache.disc.impl.ext.LruDiskCache;
import com.nostra13.universalimageloader.cache.disc.naming.FileNameGenerator;
import com.nostra13.universalimageloader.cache.memory.MemoryCache;
import com.nostra13.universalimageloader.cache.memory.impl.LruMemoryCache;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;
import com.nostra13.universalimageloader.core.assist.deque.LIFOLinkedBlockingDeque;
import com.nostra13.universalimageloader.core.download.BaseImageDownloader;
import com.nostra13.universalimageloader.core.decode.BaseImageDecoder;
import com.nostra13.universalimageloader.core.decode.ImageDecoder;
import com.nostra13.universalimageloader.core.download.ImageDownloader;
import com.nostra13.universalimageloader.utils.L;
import com.nostra13.universalimageloader.utils.StorageUtils;

import java.io.File;
import java.io.IOException;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;
import com.nostra13.universalimageloader.cache.disc.naming.HashCodeFileNameGenerator;
import com.nostra13.universalimageloader.cache.memory.impl.WeakMemoryCache;

public class ImageLoaderFactory {
    public static MemoryCache createMemoryCache(){
        return new WeakMemoryCache();
    }

    /**
     * A positive size limit or file-count limit selects an LRU cache in the individual cache
     * directory. If that cache cannot be opened, the IOException is logged and the method falls
     * through to an unlimited cache in the general cache directory.
     */
    public static DiskCache createDiskCache(Context context, FileNameGenerator fileNameGenerator, long j, int i) {
        File cacheDir;
        File diskCacheDir = getDiskCacheDir(context);
        if (0 < j || i > 0) {
            cacheDir = StorageUtils.getIndividualCacheDirectory(context);
            try {
                return new LruDiskCache(cacheDir, diskCacheDir, fileNameGenerator, j, i);
            } catch (IOException e) {
                L.e(e);
            }
        }
        cacheDir = StorageUtils.getCacheDirectory(context);
        return new UnlimitedDiskCache(cacheDir, diskCacheDir, fileNameGenerator);
    }

    /**
     * Core and maximum sizes are both i and the queue is unbounded, so the pool stays at i
     * threads. LIFO mode uses a deque so the newest task runs first, and i2 becomes the thread
     * priority.
     */
    public static Executor createTaskExecutor(int i, int i2, QueueProcessingType queueProcessingType) {
        boolean z = queueProcessingType == QueueProcessingType.LIFO;
        BlockingQueue linkedBlockingQueue = z ? new LIFOLinkedBlockingDeque() : new LinkedBlockingQueue();
        return new ThreadPoolExecutor(i, i, 0, TimeUnit.MILLISECONDS, linkedBlockingQueue, createThreadFactory(i2, "uil-pool-"));
    }

    public static Executor createCachedExecutor() {
        // Priority 5 is the normal Java thread priority.
        return Executors.newCachedThreadPool(createThreadFactory(5, "uil-pool-d-"));
    }

    public static File getDiskCacheDir(Context context) {
        File baseDir = StorageUtils.getCacheDirectory(context, false);
        File cacheDir = new File(baseDir, "uil-images");
        // If the uil-images subfolder neither exists nor can be created, images go straight into
        // the base cache directory.
        return cacheDir.exists() || cacheDir.mkdir() ? cacheDir : baseDir;
    }

    public static FileNameGenerator createFileNameGenerator() {
        return new HashCodeFileNameGenerator();
    }

    public static ImageDownloader createImageDownloader(Context context) {
        return new BaseImageDownloader(context);
    }

    public static ImageDecoder createDecoder(boolean z) {
        return new BaseImageDecoder(z);
    }

    /**
     * A size of 0 means automatic: one eighth of the app's memory class in bytes, using the large
     * class when isLargeHeap holds on API 11 or later. A 64 MB class gives 64 × 1048576 / 8 =
     * 8388608 bytes.
     */
    public static MemoryCache createLruMemoryCache(Context context, int i) {
        int memoryClass;
        if (i == 0) {
            ActivityManager activityManager = (ActivityManager) context.getSystemService("activity");
            memoryClass = activityManager.getMemoryClass();
            if (hasHoneycomb() && isLargeHeap(context)) {
                memoryClass = getLargeMemoryClass(activityManager);
            }
            i = (memoryClass * 1048576) / 8;
        }
        return new LruMemoryCache(i);
    }

    public static ThreadFactory createThreadFactory(int i, String str) {
        return new ImageLoaderFactory.NamedThreadFactory(i, str);
    }

    @TargetApi(11)
    public static boolean isLargeHeap(Context context) {
        return (context.getApplicationInfo().flags & 1048576) != 0;
    }

    @TargetApi(11)
    public static int getLargeMemoryClass(ActivityManager activityManager) {
        return activityManager.getLargeMemoryClass();
    }

    public static boolean hasHoneycomb() {
        return Build.VERSION.SDK_INT >= 11;
    }

    public static class NamedThreadFactory implements ThreadFactory {
        /**
         * Static, so each new factory takes the next pool number: the first gives threads such as
         * uil-pool-1-thread-1, and a later one gives uil-pool-d-2-thread-1.
         */
        public static final AtomicInteger poolNumber = new AtomicInteger(1);
        public final int priority;
        public final AtomicInteger threadNumber;
        public final String namePrefix;
        public final ThreadGroup group;

        public NamedThreadFactory(int i, String str) {
            this.threadNumber = new AtomicInteger(1);
            this.priority = i;
            this.group = Thread.currentThread().getThreadGroup();
            this.namePrefix = str + poolNumber.getAndIncrement() + "-thread-";
        }

        @Override // java.util.concurrent.ThreadFactory
        public Thread newThread(Runnable runnable) {
            // A stack size of 0 leaves the stack size to the JVM's default.
            Thread thread = new Thread(this.group, runnable, this.namePrefix + this.threadNumber.getAndIncrement(), 0);
            // New threads inherit daemon status from the creating thread; it is cleared here so
            // loader threads are not daemons.
            if (thread.isDaemon()) {
                thread.setDaemon(false);
            }
            thread.setPriority(this.priority);
            return thread;
        }
    }
}
