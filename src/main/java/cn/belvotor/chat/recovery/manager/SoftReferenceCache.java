/*
 * Turns an object into an ErrorHandler. An ErrorHandler is returned as is, and a SchedulerProvider
 * supplies its scheduler. Any other object gets a handler from create. When caching is on and
 * shouldCache agrees, that handler is kept per key identity behind a soft reference.
 * setEnabled(true) must run first, because it creates the map and queue that the caching methods
 * lock on.
 */
package cn.belvotor.chat.recovery.manager;

import java.lang.ref.ReferenceQueue;
import java.lang.ref.SoftReference;
import java.util.IdentityHashMap;
import java.util.Map;

public abstract class SoftReferenceCache {

    public boolean enabled;
    /**
     * Because this is an IdentityHashMap, equal but distinct keys get separate entries. The field
     * is null while caching is off.
     */
    public Map <Object, SoftEntry> cache;
    /**
     * The collector places an entry here after clearing its handler, so putCached can find and
     * drop the stale key.
     */
    public ReferenceQueue <ErrorHandler> queue;
    
    public static final class SoftEntry extends SoftReference <ErrorHandler>{

        /**
         * The key is kept here because the map entry must still be removed after the handler
         * itself has been reclaimed.
         */
        public Object key;

        public SoftEntry(ErrorHandler value, Object key, ReferenceQueue <ErrorHandler> queue) {
            super(value, queue);
            this.key = key;
        }
 
        public ErrorHandler getValue() {
            return get();
        }
    }
    
    { enabled = false; cache = null; queue = null; }

    public void clear() {
        if (cache != null) {
            synchronized (cache) {
                cache.clear();
            }
        }
    }
    
    public abstract ErrorHandler create(Object obj);
    
    public abstract boolean shouldCache(Object obj);

    /**
     * If a cached handler was reclaimed, getCached returns null, and a new handler is created and
     * stored under the same key.
     */
    public ErrorHandler resolve(Object obj) {
         if (obj instanceof ErrorHandler) {
            return ((ErrorHandler)obj);
        } else if (obj instanceof SchedulerProvider) {
            return (((SchedulerProvider)obj).getScheduler());
        } else if ((enabled) && (shouldCache(obj))) {
            ErrorHandler scheduler = getCached(obj);
            if (scheduler == null) {
                scheduler = create(obj);
                putCached(scheduler, obj);
            }
            return scheduler;
        } else {
            return create(obj);
        }
    }

    public synchronized boolean isEnabled() {
        return enabled;
    }

    public final ErrorHandler getCached(Object obj) {
        SoftEntry entry;
        synchronized (cache) {
            entry = cache.get(obj);
        }
        if (entry != null) {
            return entry.getValue();
        }
        return null;
    }

    public final void putCached(ErrorHandler scheduler, Object obj) {
        synchronized (cache) {
            SoftEntry existed;
            // Dead entries are purged only here, just before each insert.
            while ((existed = (SoftEntry)queue.poll()) != null) {
                cache.remove(existed.key);
            }
            cache.put(obj, new SoftEntry(scheduler, obj, queue));
        }
    }

    /**
     * Turning caching on always starts with an empty map and queue, and turning it off drops every
     * cached handler.
     */
    public synchronized void setEnabled(boolean enabled) {
        this.enabled = enabled;
        if (enabled) {
            cache = new IdentityHashMap <Object, SoftEntry>();
            queue = new ReferenceQueue <ErrorHandler>();
        } else {
            cache = null;
            queue = null;
        }
    }
}
