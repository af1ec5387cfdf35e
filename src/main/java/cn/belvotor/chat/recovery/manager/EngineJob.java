package cn.belvotor.chat.recovery.manager;

/**
 * A running image load of a resource of type R, reported to an EngineJobListener when it ends.
 */
public class EngineJob<R> {
}
