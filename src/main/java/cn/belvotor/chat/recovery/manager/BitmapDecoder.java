/*
 * Declares one decoding step that turns an ImageSource into a Bitmap, possibly null.
 */
package cn.belvotor.chat.recovery.manager;

import com.davemorrissey.labs.subscaleview.ImageSource;

import android.graphics.Bitmap;

import androidx.annotation.Nullable;

/**
 * 将资源文件转换成Bitmap
 */
public interface BitmapDecoder {

    @Nullable
    Bitmap decode(ImageSource source);
}
