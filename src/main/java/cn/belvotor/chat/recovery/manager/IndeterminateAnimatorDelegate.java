/*
 * Gives an indeterminate progress animation a base class that holds the target
 * IndeterminateDrawable and per-wave buffers sized from the wave count. Subclasses implement
 * starting, stopping, cancelling, restarting and spec refresh. computeFraction maps an animated
 * value into a fraction of one segment's time window.
 */
package cn.belvotor.chat.recovery.manager;

import android.animation.Animator;

import androidx.annotation.NonNull;
import androidx.vectordrawable.graphics.drawable.Animatable2Compat;

import com.google.android.material.progressindicator.IndeterminateDrawable;

public abstract class IndeterminateAnimatorDelegate<T extends Animator> {

    public IndeterminateDrawable drawable;

    public final float[] positions;
    public final int[] colors;

    public IndeterminateAnimatorDelegate(int numberOfWaves) {
        // Each wave takes two position slots and one color slot; for 3 waves that gives 6
        // positions and 3 colors.
        positions = new float[numberOfWaves * 2];
        colors = new int[numberOfWaves];
    }

    public void setDrawable(@NonNull IndeterminateDrawable drawable) {
        this.drawable = drawable;
    }

    
    public abstract void invalidateSpec();

    public abstract void registerAnimationCallback(@NonNull Animatable2Compat.AnimationCallback callback);

    public abstract void startAnimation();

    public abstract void stopAnimation();

    /**
     * With value 750, start 500 and duration 1000, the result is 0.25. Values outside the window
     * give results below 0 or above 1, and a duration of 0 gives Infinity or NaN instead of
     * throwing.
     */
    public float computeFraction(final int animatedValue, final int start, final int duration) {
        return (animatedValue - start) / (float) duration;
    }

    public abstract void cancelAnimation();

    public abstract void restartAnimation();
}
