/*
 * Rotates a bitmap by a fixed angle as a Glide transformation and exposes a cache key that differs
 * per angle. The rotated copy is drawn with filtering on, and its size is the bounding box of the
 * turned image.
 */
package cn.belvotor.chat.recovery.manager;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Matrix;

public class RotateTransformation extends BitmapTransformation {

    public float rotationDegrees = 0f;

    public RotateTransformation(Context context, float rotationDegrees) {
        super(context);
        this.rotationDegrees = rotationDegrees;
    }

    @Override
    public Bitmap transform(BitmapPool pool, Bitmap toTransform, int outWidth, int outHeight) {
        Matrix matrix = new Matrix();
        matrix.postRotate(rotationDegrees);
        // With the matrix applied, a 200x100 bitmap rotated by 90 becomes 100x200; the requested
        // outWidth and outHeight do not change this size.
        return Bitmap.createBitmap(toTransform, 0, 0, toTransform.getWidth(), toTransform.getHeight(), matrix, true);
    }

    public String buildCacheKey() {
        // An angle of 90f gives the key "rotate90.0", so each angle is cached apart.
        return "rotate" + rotationDegrees;
    }
}
