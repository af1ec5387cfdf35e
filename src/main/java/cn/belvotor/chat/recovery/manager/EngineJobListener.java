package cn.belvotor.chat.recovery.manager;

public interface EngineJobListener {
    /**
     * Receives the finished job, its cache key and the resulting resource.
     */
    void onEngineJobComplete(com.bumptech.glide.load.engine.EngineJob<?> engineJob, CacheKey key, com.bumptech.glide.load.engine.EngineResource<?> resource);

    void onEngineJobCancelled(com.bumptech.glide.load.engine.EngineJob<?> engineJob, CacheKey key);
}
