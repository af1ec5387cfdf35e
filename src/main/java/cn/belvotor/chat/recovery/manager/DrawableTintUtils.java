/*
 * Sets a drawable's tint color through DrawableCompat, which handles tinting across Android
 * versions.
 */
package cn.belvotor.chat.recovery.manager;

import android.graphics.drawable.Drawable;

import androidx.core.graphics.drawable.DrawableCompat;

public class DrawableTintUtils {
    public static void applyTint(Drawable drawable, int color) {
        DrawableCompat.setTint(drawable, color);
    }
}
