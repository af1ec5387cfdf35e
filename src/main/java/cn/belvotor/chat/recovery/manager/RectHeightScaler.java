/*
 * Derives a height from a rectangle; the rule belongs to each implementation.
 */
package cn.belvotor.chat.recovery.manager;

import android.graphics.RectF;

public interface RectHeightScaler {
    float calculateHeight(RectF original);
}
