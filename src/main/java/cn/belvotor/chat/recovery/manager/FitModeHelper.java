/*
 * Chooses and applies a fit strategy for animating between a start and an end rectangle. Each
 * strategy's evaluate interpolates one dimension with LerpUtils.lerp, scales both rectangles so
 * that dimension matches, and returns the scales and sizes in a FitState. applyMask then trims a
 * rectangle by the size gap times the fraction. getFitStrategy maps modes to strategies.
 */
package cn.belvotor.chat.recovery.manager;

import android.graphics.RectF;

public class FitModeHelper {
    public static final FitStrategy VERTICAL_FIT = new FitStrategy() {
        @Override
        public boolean shouldMaskStartBounds(FitState fitState) {
            return fitState.startHeight > fitState.endHeight;
        }

        @Override
        public void applyMask(RectF rectF, float fraction, FitState fitState) {
            float abs = Math.abs(fitState.endHeight - fitState.startHeight) * fraction;
            rectF.bottom -= abs;
        }

        @Override
        public FitState evaluate(float fraction, float fractionStart, float fractionEnd, float startWidth, float startHeight, float endWidth, float endHeight) {
            // Both rectangles share this width. With start width 100, end width 200 and an
            // interpolated 150, startScale is 1.5 and endScale 0.75, and each height is scaled by
            // its own factor.
            float currentWidth = LerpUtils.lerp(startWidth, endWidth, fractionStart, fractionEnd, fraction, true);
            float startScale = currentWidth / startWidth;
            float endScale = currentWidth / endWidth;
            return new FitState(startScale, endScale, currentWidth, startHeight * startScale, currentWidth, endHeight * endScale);
        }
    };
    public static final FitStrategy HORIZONTAL_FIT = new FitStrategy() {
        @Override
        public boolean shouldMaskStartBounds(FitState fitState) {
            return fitState.startWidth > fitState.endWidth;
        }

        @Override
        public void applyMask(RectF rectF, float fraction, FitState fitState) {
            float abs = Math.abs(fitState.endWidth - fitState.startWidth);
            // Half the width gap comes off each side, so the mask stays centred; the vertical mask
            // instead trims only the bottom.
            rectF.left += (abs / 2.0f) * fraction;
            rectF.right -= (abs / 2.0f) * fraction;
        }

        @Override
        public FitState evaluate(float fraction, float fractionStart, float fractionEnd, float startWidth, float startHeight, float endWidth, float endHeight) {
            float currentHeight = LerpUtils.lerp(startHeight, endHeight, fractionStart, fractionEnd, fraction, true);
            float startScale = currentHeight / startHeight;
            float endScale = currentHeight / endHeight;
            return new FitState(startScale, endScale, startWidth * startScale, currentHeight, endWidth * endScale, currentHeight);
        }
    };

    /**
     * Mode 0 decides per call by aspect ratio, mode 1 gives VERTICAL_FIT and mode 2 gives
     * HORIZONTAL_FIT. Any other value throws IllegalArgumentException.
     */
    public static FitStrategy getFitStrategy(int fitMode, boolean entering, RectF startBounds, RectF endBounds) {
        if (fitMode != 0) {
            if (fitMode != 1) {
                if (fitMode == 2) {
                    return HORIZONTAL_FIT;
                }
                throw new IllegalArgumentException("Invalid fit mode: " + fitMode);
            }
            return VERTICAL_FIT;
        }
        return shouldFitWidth(entering, startBounds, endBounds) ? VERTICAL_FIT : HORIZONTAL_FIT;
    }

    public static boolean shouldFitWidth(boolean entering, RectF startBounds, RectF endBounds) {
        float width = startBounds.width();
        float height = startBounds.height();
        float width2 = endBounds.width();
        float height2 = endBounds.height();
        // Computes the height one rectangle would have if scaled to the other's width. Entering
        // with start 100x100 and end 200x100 gives 100*100/200 = 50. That is below 100, so the
        // result is false and HORIZONTAL_FIT is chosen.
        return entering ? (height2 * width) / width2 >= height : (width2 * height) / width >= height2;
    }
}
