/*
 * Memory and disk cache sizes, both zero until assigned.
 */
package cn.belvotor.chat.recovery.manager;

public class ImageLoaderConfig {
    public int memoryCacheSize;
    public int diskCacheSize;
}
