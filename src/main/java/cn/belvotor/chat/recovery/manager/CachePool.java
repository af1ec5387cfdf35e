/*
 * Keeps named, process-wide LRU caches whose entries can carry an expiry time. Static factories
 * register one pool per name in a shared map. Values are wrapped in entries stamped with an
 * absolute expiry in milliseconds, and reads drop an expired entry when they meet it.
 */
package cn.belvotor.chat.recovery.manager;

import androidx.annotation.NonNull;
import androidx.collection.LruCache;

import java.util.HashMap;
import java.util.Map;

public final class CachePool implements TimeConstants {
    public static final int DEFAULT_CACHE_SIZE = 256;
    /**
     * Registry of pools by name, filled by getOrCreate.
     */
    public static final Map<String, CachePool> INSTANCES = new HashMap();
    public final LruCache<String, Entry> cache;
    public final String name;

    public static final class Entry {
        /**
         * Absolute expiry in epoch milliseconds, or -1 for an entry that never expires.
         */
        public long expireAt;
        public Object value;

        public Entry(long j, Object obj) {
            this.expireAt = j;
            this.value = obj;
        }
    }

    /**
     * Uses the size as the pool name, so getInstance(256) returns the same pool as
     * getDefaultInstance.
     */
    public static CachePool getInstance(int i) {
        return getOrCreate(String.valueOf(i), i);
    }

    public static CachePool getDefaultInstance() {
        return getInstance(256);
    }

    /**
     * When a pool with this name already exists it is returned as is, and the size argument is
     * ignored.
     */
    public static synchronized CachePool getOrCreate(String str, int i) {
        Map<String, CachePool> map = INSTANCES;
        CachePool cachePool = map.get(str);
        if (cachePool == null) {
            synchronized (CachePool.class) {
                cachePool = map.get(str);
                if (cachePool == null) {
                    cachePool = new CachePool(str, new LruCache(i));
                    map.put(str, cachePool);
                }
            }
        }
        return cachePool;
    }

    public CachePool(String str, LruCache<String, Entry> lruCache) {
        this.name = str;
        this.cache = lruCache;
    }

    public void put(@NonNull String str, Object obj) {
        putWithTtl(str, obj, -1);
    }

    // ttl in seconds; a negative ttl never expires
    public void putWithTtl(@NonNull String str, Object obj, int i) {
        // A null value is ignored, leaving any earlier entry under the same key in place.
        if (obj == null) {
            return;
        }
        // For example, a ttl of 30 at time T gives expireAt T + 30000. Multiplying by 1000L keeps
        // the product in long range.
        this.cache.put(str, new Entry(i < 0 ? -1L : System.currentTimeMillis() + (i * 1000L), obj));
    }

    public int size() {
        return this.cache.size();
    }

    public void clear() {
        this.cache.evictAll();
    }

    public <T> T get(@NonNull String str) {
        return (T) getOrDefault(str, null);
    }

    public <T> T getOrDefault(@NonNull String str, T t) {
        Entry entry = this.cache.get(str);
        if (entry == null) {
            return t;
        }
        // Expiry is lazy: an entry past its time is removed only when read here, and until then it
        // still counts toward size().
        if (entry.expireAt != -1 && entry.expireAt < System.currentTimeMillis()) {
            this.cache.remove(str);
            return t;
        }
        return (T) entry.value;
    }

    public Object remove(@NonNull String str) {
        Entry entryRemove = this.cache.remove(str);
        if (entryRemove == null) {
            return null;
        }
        return entryRemove.value;
    }

    @Override
    public String toString() {
        return this.name + "@" + Integer.toHexString(hashCode());
    }
}
