/*
 * Abstract operations whose concrete class is chosen by platform level: below SDK 9
 * LegacyScroller, 9 to 13 AbstractScroller, and 14 or higher ScrollerCompat.
 */
package cn.belvotor.chat.recovery.manager;

import android.content.Context;
import android.os.Build;

public abstract class PlatformHelper
{
    // picks the implementation matching the running SDK level
    public static PlatformHelper create(Context context)
    {
        if (Build.VERSION.SDK_INT < 9)
            return new LegacyScroller(context);

        if (Build.VERSION.SDK_INT < 14)
            return new AbstractScroller(context);

        return new ScrollerCompat(context);
    }
    public abstract boolean isActive();
    public abstract void configure(int initialPosition, int minValue, int maxValue, int scroll, int gapValue, int gapPosition, int mode, int direction, int inputValuesCount, int screenSize);
    public abstract void setEnabled(boolean enabled);
    public abstract int getMode();
    public abstract int getState();
    public abstract boolean isVisible();
}
