package cn.belvotor.chat.recovery.manager;

/**
 * A loaded resource of type Z as the engine hands it out, once a job completes.
 */
public class EngineResource<Z> {
}
