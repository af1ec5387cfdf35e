/*
 * Pixel format for bitmap decoding; ARGB_8888 unless reassigned.
 */
package cn.belvotor.chat.recovery.manager;

import android.graphics.Bitmap;

public class ImageConfig {
    public Bitmap.Config bitmapConfig = Bitmap.Config.ARGB_8888;
}
