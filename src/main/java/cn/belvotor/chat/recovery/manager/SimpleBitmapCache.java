package cn.belvotor.chat.recovery.manager;

import com.nostra13.universalimageloader.cache.memory.impl.WeakMemoryCache;

/**
 * Keeps bitmaps while something else still references them.
 */
public class SimpleBitmapCache extends WeakMemoryCache implements BitmapCache {
}
