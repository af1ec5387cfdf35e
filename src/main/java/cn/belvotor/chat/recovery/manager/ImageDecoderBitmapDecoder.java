/*
 * Decodes through the platform decoder and wraps the bitmap in a SimpleResource. The header
 * listener sets a smaller target size only when the source exceeds the requested box, keeping the
 * aspect ratio.
 */
package cn.belvotor.chat.recovery.manager;

import android.graphics.Bitmap;
import android.graphics.ImageDecoder;

import androidx.annotation.RequiresApi;

import com.bumptech.glide.load.engine.Resource;
import com.bumptech.glide.load.resource.SimpleResource;

import java.io.IOException;

/**
 * Decodes with the platform ImageDecoder, scaled down to fit width x height.
 */
@RequiresApi(api = 28)
public final class ImageDecoderBitmapDecoder {
    public Resource<Bitmap> decode(ImageDecoder.Source source, int width, int height, EncodeOptions options) throws IOException {
        Bitmap bitmap = ImageDecoder.decodeBitmap(source, (decoder, info, src) -> {
            int w = info.getSize().getWidth();
            int h = info.getSize().getHeight();
            if (width > 0 && height > 0 && (w > width || h > height)) {
                // For example, 4000x3000 into 1000x1000 gives scale = min(0.25, 0.333) = 0.25 and
                // a 1000x750 target; Math.max keeps each side at least 1 px.
                float scale = Math.min((float) width / w, (float) height / h);
                decoder.setTargetSize(Math.max(1, Math.round(w * scale)), Math.max(1, Math.round(h * scale)));
            }
        });
        return new SimpleResource<>(bitmap);
    }
}
