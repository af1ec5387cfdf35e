/*
 * Extends CanvasLayer with two calls: drawing content through a given matrix at an inner alpha,
 * and fitting bounds to that matrix.
 */
package cn.belvotor.chat.recovery.manager;

import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.RectF;

public interface MatrixDrawable extends CanvasLayer {
    void drawContent(Canvas canvas, Matrix drawMatrix, int innerAlpha);
    void applyBounds(RectF bounds, Matrix drawMatrix, boolean disableRounding);
}
