/*
 * A Lottie layer that draws nothing and reports empty bounds. It can sit in a layer tree without
 * any visual effect.
 */
package cn.belvotor.chat.recovery.manager;

import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.RectF;

import com.airbnb.lottie.model.layer.Layer;

public class BlankLayer extends BaseLayer {
    public BlankLayer(com.airbnb.lottie.LottieDrawable d, Layer layerModel) {
        super(d, layerModel);
    }

    @Override
    public void drawLayer(Canvas canvas, Matrix parentMatrix, int parentAlpha) {
    }

    @Override
    public void getBounds(RectF outBounds,Matrix parentMatrix,boolean applyParents) {
        // The base class runs first, but whatever it writes is then overwritten with a zero
        // rectangle.
        super.getBounds(outBounds,parentMatrix,applyParents);
        outBounds.set(0, 0, 0, 0);
    }
}
