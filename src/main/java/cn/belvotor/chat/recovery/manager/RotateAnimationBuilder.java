/*
 * Stores start and end angles and turns them into either a view Animation or a property Animator.
 * Both rotate around pivot fractions of the view's own size. The shared timing settings come from
 * AnimationBuilder through applyAnimation and applyAnimator.
 */
package cn.belvotor.chat.recovery.manager;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;

/**
 * Rotate animation builder.
 */
public class RotateAnimationBuilder extends AnimationBuilder<RotateAnimationBuilder> {
    public float fromDegrees;
    public float toDegrees;

    public RotateAnimationBuilder() {
        super(false, false);
        reset();
    }

    /**
     * reset runs after super, so each new builder starts at 0 to 0 degrees with a centred pivot.
     */
    public RotateAnimationBuilder(boolean isCharacter, boolean isCurrentAnimation) {
        super(isCharacter, isCurrentAnimation);
        reset();
    }

    public RotateAnimationBuilder setFromDegrees(float degrees) {
        this.fromDegrees = degrees;
        return this;
    }

    public RotateAnimationBuilder setToDegrees(float degrees) {
        this.toDegrees = degrees;
        return this;
    }

    @Override
    public void reset() {
        fromDegrees = .0f;
        toDegrees = .0f;
        // A pivot of 0.5, 0.5 means the centre of the view, as fractions of its width and height.
        setPivot(.5f, .5f);
    }

    @Override
    public Animation createAnimation(boolean revert) {
        // RELATIVE_TO_SELF reads pivotX and pivotY as fractions of the animated view's size.
        Animation animation = new RotateAnimation(fromDegrees, toDegrees, Animation.RELATIVE_TO_SELF, pivotX,
                Animation.RELATIVE_TO_SELF, pivotY);
        applyAnimation(animation);
        return animation;
    }

    @Override
    public Animator createAnimator(boolean revert) {
        // The animator is built with no target, so the pivot cannot be set up here.
        Animator animator = ObjectAnimator.ofFloat(null, View.ROTATION, fromDegrees, toDegrees);
        animator.addListener(new AnimatorListenerAdapter() {
            // At start the target and its measured size are known, so the fractions become pixels;
            // for example, width 200 and pivotX 0.5 give a pivot of 100 px.
            @Override public void onAnimationStart(Animator animation) {
                Object target = ((ObjectAnimator) animation).getTarget();
                if (target instanceof View) {
                    View view = (View) target;
                    view.setPivotX(view.getWidth() * pivotX);
                    view.setPivotY(view.getHeight() * pivotY);
                }
            }
        });
        applyAnimator(animator);
        return animator;
    }
}
