package cn.belvotor.chat.recovery.manager;

import com.bumptech.glide.load.engine.Resource;

import java.io.IOException;

/**
 * Decodes a source of type T into a resource of type Z.
 */
public interface ResourceDecoder<T, Z> {
    boolean handles(T source, EncodeOptions options) throws IOException;

    Resource<Z> decode(T source, int width, int height, EncodeOptions options) throws IOException;
}
