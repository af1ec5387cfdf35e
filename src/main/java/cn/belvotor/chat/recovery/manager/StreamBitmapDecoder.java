/*
 * Decodes an InputStream into a Bitmap through Android's ImageDecoder, available from API 28.
 * handles accepts every stream. decode buffers the whole stream into a ByteBuffer, wraps it as an
 * ImageDecoder source, and hands it to ImageDecoderBitmapDecoder with the requested width, height
 * and options.
 */
package cn.belvotor.chat.recovery.manager;

import com.bumptech.glide.load.engine.Resource;
import com.bumptech.glide.util.ByteBufferUtil;

import android.graphics.Bitmap;
import android.graphics.ImageDecoder;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;

import java.io.IOException;
import java.io.InputStream;

@RequiresApi(api = 28)
public final class StreamBitmapDecoder implements ResourceDecoder<InputStream, Bitmap> {
    public final ImageDecoderBitmapDecoder decoder = new ImageDecoderBitmapDecoder();

    @Override
    public boolean handles(@NonNull InputStream source, @NonNull EncodeOptions options) throws IOException {
        return true;
    }

    @Override
    @Nullable
    public Resource<Bitmap> decode(@NonNull InputStream source, int width, int height,
                                   @NonNull EncodeOptions options)throws IOException {

        ImageDecoder.Source decodeSource =
                ImageDecoder.createSource(ByteBufferUtil.fromStream(source));

        return decoder.decode(decodeSource, width, height, options);
    }
}
