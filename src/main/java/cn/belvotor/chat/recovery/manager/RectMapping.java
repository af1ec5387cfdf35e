/*
 * Holds a source rectangle, a target rectangle and x and y scale factors as given by the caller;
 * nothing here computes or checks the scales.
 */
package cn.belvotor.chat.recovery.manager;

import android.graphics.RectF;

public class RectMapping {
    public RectF source;
    public RectF target;
    public float scaleX;
    public float scaleY;

    /**
     * The RectF objects are stored by reference, so later changes to them change this mapping.
     */
    public RectMapping(RectF source, RectF target, float scaleX, float scaleY) {
        this.source = source;
        this.target = target;
        this.scaleX = scaleX;
        this.scaleY = scaleY;
    }

    public RectF getSource() {
        return source;
    }

    public RectF getTarget() {
        return target;
    }

    public float getScaleX() {
        return scaleX;
    }

    public float getScaleY() {
        return scaleY;
    }
}
