package cn.belvotor.chat.recovery.manager;

/**
 * Builds the loaders registered for a model and data class.
 */
public class MultiModelLoaderFactory {
}
