package cn.belvotor.chat.recovery.manager;

/**
 * The state of one network call.
 */
public abstract class CallState {
}
