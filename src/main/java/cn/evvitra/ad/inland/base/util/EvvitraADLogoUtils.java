package cn.evvitra.ad.inland.base.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;

/**
 * The small "ad" mark drawn on native ads: a plain grey square.
 */
public class EvvitraADLogoUtils {

    public static Bitmap getLogo(Context context) {
        int size = (int) (16 * context.getResources().getDisplayMetrics().density);
        Bitmap logo = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
        logo.eraseColor(Color.GRAY);
        return logo;
    }
}
