package cn.belvotor.chat.recovery.manager;

/**
 * A unit of background work.
 */
public abstract class BaseTask {
}
