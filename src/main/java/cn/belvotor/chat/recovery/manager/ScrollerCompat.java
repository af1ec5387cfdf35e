/*
 * Stores a picker's scroll configuration in plain public fields. configure overwrites all ten
 * values at once, setEnabled toggles the flag, and the getters read back what was stored. isActive
 * needs the flag and at least one input value, while isVisible depends on the flag alone.
 */
package cn.belvotor.chat.recovery.manager;

import android.content.Context;

/**
 * Keeps the picker's scroll configuration; it is active once configured with values to show.
 */
public class ScrollerCompat extends PlatformHelper {
    public final Context context;
    public int initialPosition, minValue, maxValue, scroll, gapValue, gapPosition, mode, direction, inputValuesCount, screenSize;
    public boolean enabled = true;
    /**
     * Nothing in this class assigns state, so getState returns 0 unless other code writes the
     * public field.
     */
    public int state;

    public ScrollerCompat(Context context) {
        this.context = context;
    }

    @Override
    public boolean isActive() {
        return enabled && inputValuesCount > 0;
    }

    @Override
    public void configure(int initialPosition, int minValue, int maxValue, int scroll, int gapValue, int gapPosition, int mode, int direction, int inputValuesCount, int screenSize) {
        this.initialPosition = initialPosition;
        this.minValue = minValue;
        this.maxValue = maxValue;
        this.scroll = scroll;
        this.gapValue = gapValue;
        this.gapPosition = gapPosition;
        this.mode = mode;
        this.direction = direction;
        this.inputValuesCount = inputValuesCount;
        this.screenSize = screenSize;
    }

    @Override
    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    @Override
    public int getMode() {
        return mode;
    }

    @Override
    public int getState() {
        return state;
    }

    @Override
    public boolean isVisible() {
        return enabled;
    }
}
