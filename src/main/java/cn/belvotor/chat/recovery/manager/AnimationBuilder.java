package cn.belvotor.chat.recovery.manager;

import android.animation.Animator;
import android.view.animation.Animation;

/**
 * Builds the same motion as a view Animation or as an Animator, about a pivot given in fractions
 * of the view's size.
 */
public abstract class AnimationBuilder<T extends AnimationBuilder<T>> {
    public final boolean isCharacter;
    public final boolean isCurrentAnimation;
    public float pivotX;
    public float pivotY;
    public long duration = 300;

    public AnimationBuilder(boolean isCharacter, boolean isCurrentAnimation) {
        this.isCharacter = isCharacter;
        this.isCurrentAnimation = isCurrentAnimation;
    }

    public T setPivot(float pivotX, float pivotY) {
        this.pivotX = pivotX;
        this.pivotY = pivotY;
        return (T) this;
    }

    public void applyAnimation(Animation animation) {
        animation.setDuration(duration);
    }

    public void applyAnimator(Animator animator) {
        animator.setDuration(duration);
    }

    public abstract void reset();

    public abstract Animation createAnimation(boolean revert);

    public abstract Animator createAnimator(boolean revert);
}
