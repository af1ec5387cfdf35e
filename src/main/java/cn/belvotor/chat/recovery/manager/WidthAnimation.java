/*
 * Animates a view's layout width from its width at construction to a target width. On each frame
 * the width is interpolated linearly and a layout pass is requested. willChangeBounds returns true
 * because the animation resizes the view rather than only drawing it differently.
 */
package cn.belvotor.chat.recovery.manager;

import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.Transformation;

public class WidthAnimation extends Animation {
    public View view;
    public float targetWidth;

    public int startWidth;

    public WidthAnimation(View view, float targetWidth) {
        this.view = view;
        this.targetWidth = targetWidth;

        // The start width is read here, once; before the view is laid out getWidth returns 0, so
        // the animation would start from 0.
        startWidth = view.getWidth();
    }

    @Override
    public void initialize(int width, int height, int parentWidth, int parentHeight) {
        super.initialize(width, height, parentWidth, parentHeight);
    }

    @Override
    public boolean willChangeBounds() {
        return true;
    }

    @Override
    public void applyTransformation(float interpolatedTime, Transformation t) {
        ViewGroup.LayoutParams params = view.getLayoutParams();
        // With start 100, target 300 and time 0.5 the width is 200; shrinking from 300 to 100 at
        // 0.5 also gives 200, since the int cast truncates toward zero.
        params.width = startWidth + (int) ((targetWidth - startWidth) * interpolatedTime);
        // Changing the layout params alone does not resize the view; the layout request makes the
        // new width take effect.
        view.requestLayout();
    }
}
