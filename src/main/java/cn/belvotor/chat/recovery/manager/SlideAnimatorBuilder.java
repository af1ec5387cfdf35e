/*
 * Slides a view into place from one edge. animate wraps the target in a clipping FrameLayout at
 * the same child index, offsets the view by its full width or height and animates the translation
 * toward the frame's position. When the animation ends, it puts the view back and notifies the
 * listener. The setters return this for chaining and must be called before animate. The target
 * needs a ViewGroup parent and must already be laid out, since getWidth and getHeight return 0
 * before layout.
 */
package cn.belvotor.chat.recovery.manager;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.animation.TimeInterpolator;
import android.annotation.TargetApi;
import android.os.Build;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.FrameLayout;

@TargetApi(Build.VERSION_CODES.ICE_CREAM_SANDWICH) // 声明求的API级别。
public class SlideAnimatorBuilder extends ViewAnimator {
    /**
     * Any direction value other than 1 to 4 makes animate return without starting an animation.
     */
    public static final int DIRECTION_LEFT = 1;
    public static final int DIRECTION_RIGHT = 2;
    public static final int DIRECTION_UP = 3;
    public static final int DIRECTION_DOWN = 4;

    /**
     * Defaults: DIRECTION_LEFT, an accelerate-decelerate curve, 500 ms and no end listener.
     */
    public int direction = 1;
    public TimeInterpolator interpolator = new AccelerateDecelerateInterpolator();
    public long duration = 500;
    public AnimationEndListener listener = null;

    public SlideAnimatorBuilder(View view) {
        targetView = view;
    }

    @Override
    public void animate() {
        // The cast requires the target's parent to be a ViewGroup.
        final ViewGroup parentView = (ViewGroup) super.targetView.getParent();
        final FrameLayout frameLayout = new FrameLayout(super.targetView.getContext());

        // The index is saved so the frame, and later the restored view, keep the view's place in
        // the sibling order.
        final int viewIndex = parentView.indexOfChild(super.targetView);

        // The frame takes the view's layout params to occupy its space. Clipping hides the part of
        // the offset view that lies outside the frame, which produces the reveal.
        frameLayout.setLayoutParams(super.targetView.getLayoutParams());
        frameLayout.setClipChildren(true);

        // The view must leave its parent first, because a view can have only one parent and
        // addView throws otherwise.
        parentView.removeView(super.targetView);
        frameLayout.addView(super.targetView);
        parentView.addView(frameLayout, viewIndex);

        // Example: with width 300 and DIRECTION_LEFT, the view starts at translationX -300, fully
        // outside the frame's left edge, and then animates toward frameLayout.getX().
        float width = super.targetView.getWidth();
        float height = super.targetView.getHeight();
        ObjectAnimator animator = null;

        switch (direction) {
            case DIRECTION_LEFT:
                super.targetView.setTranslationX(-width);
                animator = ObjectAnimator.ofFloat(super.targetView, View.TRANSLATION_X, frameLayout.getX());
                break;
            case DIRECTION_RIGHT:
                super.targetView.setTranslationX(width);
                animator = ObjectAnimator.ofFloat(super.targetView, View.TRANSLATION_X, frameLayout.getX());
                break;
            case DIRECTION_UP:
                super.targetView.setTranslationY(-height);
                animator = ObjectAnimator.ofFloat(super.targetView, View.TRANSLATION_Y, frameLayout.getY());
                break;
            case DIRECTION_DOWN:
                super.targetView.setTranslationY(height);
                animator = ObjectAnimator.ofFloat(super.targetView, View.TRANSLATION_Y, frameLayout.getY());
                break;
        }

        if (animator == null) {
            return;
        }

        animator.setInterpolator(interpolator);
        animator.setDuration(duration);
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                // Making the view visible only at the start lets a view hidden beforehand appear
                // already offset.
                SlideAnimatorBuilder.super.targetView.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // This reverses the wrapping: the frame is emptied and removed, and the view gets
                // back the layout params the frame borrowed from it at the saved index.
                frameLayout.removeAllViews();
                parentView.removeView(frameLayout);
                SlideAnimatorBuilder.super.targetView.setLayoutParams(frameLayout.getLayoutParams());
                parentView.addView(SlideAnimatorBuilder.super.targetView, viewIndex);

                if (listenerOf(SlideAnimatorBuilder.this) != null) {
                    listenerOf(SlideAnimatorBuilder.this).onAnimationFinished(SlideAnimatorBuilder.this);
                }
            }
        });
        animator.start();
    }

    public int getDirection() {
        return direction;
    }

    public long getDuration() {
        return duration;
    }

    public final AnimationEndListener getListener() {
        return listener;
    }

    /**
     * Reads the listener through the getter. The anonymous animator listener calls it to reach
     * this builder's listener.
     */
    public static AnimationEndListener listenerOf(SlideAnimatorBuilder builder) {
        return builder.getListener();
    }

    public TimeInterpolator getInterpolator() {
        return interpolator;
    }

    public SlideAnimatorBuilder setInterpolator(TimeInterpolator interpolator) {
        this.interpolator = interpolator;
        return this;
    }

    public SlideAnimatorBuilder setDirection(int direction) {
        this.direction = direction;
        return this;
    }

    public SlideAnimatorBuilder setDuration(long duration) {
        this.duration = duration;
        return this;
    }

    public SlideAnimatorBuilder setListener(AnimationEndListener listener) {
        this.listener = listener;
        return this;
    }
}
