/*
 * Fades a view in when it appears and out when it disappears. A plain 0-to-1 animator drives the
 * fade, and each frame its fraction is mapped to an alpha through LerpUtils. When the animation
 * ends, a fixed resting alpha is written back. A view whose alpha is 0 is treated as resting at 1.
 * alphaFactor is used only as the upper factor of the fade-out.
 */
package cn.belvotor.chat.recovery.manager;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.FloatRange;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;

@RequiresApi(21)
public final class AlphaTransition implements ViewTransition {

    public float alphaFactor = 1;


    @Nullable
    @Override
    public Animator onAppear(@NonNull ViewGroup sceneRoot, @NonNull final View view) {
        // Without this fallback, a view at alpha 0 would fade from 0 to 0. For example, alpha 0.6
        // fades from 0 to 0.6, and alpha 0 fades from 0 to 1.
        float endAlpha = view.getAlpha() == 0 ? 1.0f : view.getAlpha();
        return createAnimator(view, 0f, endAlpha, 0f, 1.0f, endAlpha);
    }

    @Nullable
    @Override
    public Animator onDisappear(@NonNull ViewGroup sceneRoot, @NonNull final View view) {
        float endAlpha = view.getAlpha() == 0 ? 1.0f : view.getAlpha();
        // The end listener restores endAlpha afterwards, so once the fade-out finishes the view's
        // alpha is back at its resting value.
        return createAnimator(view, endAlpha, 0f, 0f, alphaFactor, endAlpha);
    }

    public static Animator createAnimator(final View view, final float startValue, final float endValue, @FloatRange(from = 0.0, to = 1.0) final float fromFactor, @FloatRange(from = 0.0, to = 1.0) final float toFactor, final float endAlpha) {
        // The animator yields only the raw fraction. Turning it into an alpha happens in the
        // update listener, so each call can set its own range and factors.
        ValueAnimator animator = ValueAnimator.ofFloat(0.0f, 1.0f);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float fraction = (float) animation.getAnimatedValue();
                float alpha = LerpUtils.lerp(startValue, endValue, fromFactor, toFactor, fraction);
                view.setAlpha(alpha);
            }
        });
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                // Writing the exact end value means the final alpha does not depend on the last
                // fraction that was delivered.
                view.setAlpha(endAlpha);
            }
        });
        return animator;
    }


    public float getAlphaFactor() {
        return alphaFactor;
    }

    public void setAlphaFactor(float alphaFactor) {
        this.alphaFactor = alphaFactor;
    }
}
