/*
 * Wraps a byte array as a Glide resource so raw bytes can be returned as a loaded result.
 */
package cn.belvotor.chat.recovery.manager;

import com.bumptech.glide.load.engine.Resource;

import androidx.annotation.NonNull;

public class ByteArrayResource implements Resource<byte[]> {

    public final byte[] data;

    public ByteArrayResource(final byte[] data_) {
        data = LoaderUtil.checkNotNull(data_);
    }

    @NonNull
    @Override
    public Class<byte[]> getResourceClass() {
        return byte[].class;
    }

    @NonNull
    @Override
    public byte[] get() {
        return data;
    }

    @Override
    public int getSize() {
        // The size is the array length in bytes, so a 1024-byte array reports 1024.
        return data.length;
    }

    /**
     * Nothing is pooled, so recycling has no work to do.
     */
    @Override
    public void recycle() {
        // nothing to do
    }

}
