package cn.belvotor.chat.recovery.manager;

import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.RectF;

import com.airbnb.lottie.LottieDrawable;
import com.airbnb.lottie.model.layer.Layer;

/**
 * A layer of a Lottie animation: the drawable it is drawn into, its model, and the matrix its
 * bounds are measured in. Lottie's own layer base can only be extended inside its package.
 */
public abstract class BaseLayer {
    public final LottieDrawable lottieDrawable;
    public final Layer layerModel;
    public final Matrix boundsMatrix = new Matrix();

    public BaseLayer(LottieDrawable lottieDrawable, Layer layerModel) {
        this.lottieDrawable = lottieDrawable;
        this.layerModel = layerModel;
    }

    /** Draws the layer's own content with the parent's matrix and alpha. */
    public abstract void drawLayer(Canvas canvas, Matrix parentMatrix, int parentAlpha);

    /**
     * Starts the bounds empty and keeps the matrix they are measured in; a layer with content
     * adds its own on top. Layers here have no parent layers, so applyParents adds nothing.
     */
    public void getBounds(RectF outBounds, Matrix parentMatrix, boolean applyParents) {
        outBounds.set(0, 0, 0, 0);
        boundsMatrix.set(parentMatrix);
    }
}
