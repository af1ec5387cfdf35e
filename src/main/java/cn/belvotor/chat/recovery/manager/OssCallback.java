package cn.belvotor.chat.recovery.manager;

/**
 * Told how an OSS request ended.
 */
public interface OssCallback {
}
