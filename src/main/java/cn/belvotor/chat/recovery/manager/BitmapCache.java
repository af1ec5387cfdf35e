package cn.belvotor.chat.recovery.manager;

/**
 * The loader's in-memory cache of decoded bitmaps.
 */
public interface BitmapCache extends com.nostra13.universalimageloader.cache.memory.MemoryCache {
}
