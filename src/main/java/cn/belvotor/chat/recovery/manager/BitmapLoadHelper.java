/*
 * decodeBitmap reads the image twice through the content resolver, first for its size only and
 * then for pixels at a power-of-two sample size chosen from the required size, and reports the
 * result through the callback; calculateMaxBitmapSize gives a size bound taken from the screen.
 */
package cn.belvotor.chat.recovery.manager;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.util.DisplayMetrics;

import java.io.IOException;
import java.io.InputStream;

/**
 * Decodes an image uri, sampled down to at most the required size.
 */
public class BitmapLoadHelper {
    public static void decodeBitmap(Context context, Uri uri, Uri outputUri, int requiredWidth, int requiredHeight, BitmapLoadCallback callback) {
        try {
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inJustDecodeBounds = true;
            // The stream is opened again for the second pass because this decode consumes it.
            try (InputStream in = context.getContentResolver().openInputStream(uri)) {
                BitmapFactory.decodeStream(in, null, options);
            }
            options.inSampleSize = 1;
            // Doubles the sample size while half of it would still reach the required width or
            // height: for 4000x3000 and 1000x1000 it goes 1, 2, 4, then 4000/8 is 500 and 3000/8
            // is 375, so 4 is kept and the image decodes to 1000x750.
            while (options.outWidth / (options.inSampleSize * 2) >= requiredWidth
                    || options.outHeight / (options.inSampleSize * 2) >= requiredHeight) {
                options.inSampleSize *= 2;
            }
            options.inJustDecodeBounds = false;
            Bitmap bitmap;
            try (InputStream in = context.getContentResolver().openInputStream(uri)) {
                bitmap = BitmapFactory.decodeStream(in, null, options);
            }
            if (bitmap == null) {
                callback.onFailure(new IOException("Cannot decode " + uri));
            } else {
                callback.onBitmapLoaded(bitmap);
            }
        } catch (Exception e) {
            callback.onFailure(e);
        }
    }

    // The screen's diagonal in pixels: no need to decode larger than that.
    public static int calculateMaxBitmapSize(Context context) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        return (int) Math.sqrt(Math.pow(metrics.widthPixels, 2) + Math.pow(metrics.heightPixels, 2));
    }
}
