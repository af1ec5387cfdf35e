package cn.belvotor.chat.recovery.manager;

/**
 * A module that configures the image loader.
 */
public abstract class BaseModule {
}
