/*
 * Receives a decode result: either the bitmap or the exception that stopped it.
 */
package cn.belvotor.chat.recovery.manager;

import android.graphics.Bitmap;

public interface BitmapLoadCallback {
    void onBitmapLoaded(Bitmap bitmap);

    void onFailure(Exception e);
}
