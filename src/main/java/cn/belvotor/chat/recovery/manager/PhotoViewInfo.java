/*
 * Holds a snapshot of a photo view's geometry: its rectangles, base rectangle, screen centre,
 * scale, rotation, scale type, translation and a matrix. The constructor copies the rectangles and
 * the centre point into its own instances with set, so later changes to the caller's objects do
 * not alter the snapshot. The matrix is stored by reference, so it stays shared with the caller.
 * All fields are public and can be changed after construction.
 */
package cn.belvotor.chat.recovery.manager;

import android.graphics.Matrix;
import android.graphics.PointF;
import android.graphics.RectF;
import android.widget.ImageView;

public class PhotoViewInfo {
    public RectF   mRect = new RectF();
    public RectF   mImgRect = new RectF();
    public RectF   mWidgetRect = new RectF();
    public RectF   mBaseRect = new RectF();
    public float   mScale;
    public PointF  mScreenCenter = new PointF();
    public ImageView.ScaleType mScaleType;
    public float   mDegrees;
    public float  mTranlslateX;
    public float  mTranlslateY;
    public Matrix mTempMatrix;


    /**
     * The parameter order differs from the field order: scale follows screenCenter, and degrees
     * comes before scaleType, so positional calls must match this signature exactly.
     */
    public PhotoViewInfo(RectF mRect ,RectF imgRect,RectF widgetRect, RectF base, PointF screenCenter, float scale,
                  float degrees, ImageView.ScaleType scaleType,float tranlslateX,float tranlslateY,Matrix tempMatrix) {
        this.mRect.set(mRect);
        this.mImgRect.set(imgRect);
        this.mWidgetRect.set(widgetRect);
        this.mScale = scale;
        this.mScaleType = scaleType;
        this.mDegrees = degrees;

        this.mBaseRect.set(base);
        this.mScreenCenter.set(screenCenter);
        this.mTranlslateX = tranlslateX;
        this.mTranlslateY = tranlslateY;
        // Keeps the caller's matrix object itself, not a copy.
        this.mTempMatrix = tempMatrix;


    }

    /* (non-Javadoc)
     * @see java.lang.Object#toString()
     */
    @Override
    public String toString() {
        // Calls toString on mTempMatrix directly, so a snapshot built with a null matrix cannot be
        // printed.
        return "MyPhotoViewInfo{" +
                "mRect=" + mRect.toString() +
                ", mImgRect=" + mImgRect.toString() +
                ", mWidgetRect=" + mWidgetRect.toString() +
                ", mBaseRect=" + mBaseRect.toString() +
                ", mScreenCenter=" + mScreenCenter +
                ", mScale=" + mScale +
                ", mDegrees=" + mDegrees +
                ", mScaleType=" + mScaleType +
                ", mTranlslateX=" + mTranlslateX +
                ", mTranlslateY=" + mTranlslateY +
                ", mTempMatrix=" + mTempMatrix.toString() +
                '}';
    }
}
