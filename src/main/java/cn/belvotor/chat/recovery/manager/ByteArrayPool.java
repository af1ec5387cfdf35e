package cn.belvotor.chat.recovery.manager;

/**
 * Reusable byte arrays (Glide's ArrayPool).
 */
public interface ByteArrayPool extends com.bumptech.glide.load.engine.bitmap_recycle.ArrayPool {
}
