package cn.belvotor.chat.recovery.manager;

/**
 * Runs image loads.
 */
public interface Engine {
}
