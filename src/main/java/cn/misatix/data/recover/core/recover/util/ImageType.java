package cn.misatix.data.recover.core.recover.util;

/**
 * IMAGE is a whole image file; IMAGECACHE is an image carved out of a cache or thumbnail file.
 */
public enum ImageType {
    IMAGE, IMAGECACHE
}
