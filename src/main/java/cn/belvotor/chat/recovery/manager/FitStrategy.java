/*
 * evaluate builds a FitState for an animation fraction; shouldMaskStartBounds and applyMask then
 * read that state.
 */
package cn.belvotor.chat.recovery.manager;

import android.graphics.RectF;

public interface FitStrategy {
    boolean shouldMaskStartBounds(FitState fitState);

    void applyMask(RectF rectF, float fraction, FitState fitState);

    FitState evaluate(float fraction, float fractionStart, float fractionEnd, float startWidth, float startHeight, float endWidth, float endHeight);
}
