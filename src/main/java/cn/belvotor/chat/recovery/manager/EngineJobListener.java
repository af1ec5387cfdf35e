/*
 * Callbacks that report an engine job either finishing with a resource or being cancelled, both
 * identified by the job and its key.
 */
package cn.belvotor.chat.recovery.manager;

public interface EngineJobListener {
    void onEngineJobComplete(EngineJob<?> engineJob, Key key, EngineResource<?> resource);

    void onEngineJobCancelled(EngineJob<?> engineJob, Key key);
}
