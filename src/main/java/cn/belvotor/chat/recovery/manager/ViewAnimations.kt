/*
 * Builds unstarted ValueAnimator objects. Each one interpolates a float or an ARGB color over the
 * given duration and applies the value on every frame through an update listener. The caller
 * starts the animator and can combine it with others. The tint helper at the end is also used by
 * the color animation.
 */
package cn.belvotor.chat.recovery.manager

import android.animation.ArgbEvaluator
import android.animation.ValueAnimator
import android.content.res.ColorStateList
import android.view.View
import android.view.animation.Interpolator
import android.view.animation.LinearInterpolator
import android.widget.ImageView

/**
 * The animators below are returned without being started; a null view makes the updates no-ops.
 */
fun animateTranslationY(
    view: View?,
    from: Float = 0f,
    to: Float,
    duration: Long,
    animationInterpolator: Interpolator = LinearInterpolator()
): ValueAnimator {
    // Each frame writes the interpolated value to translationY. Adding the listener inside apply
    // ties it to this animator alone.
    return ValueAnimator.ofFloat(from, to).apply {
        setDuration(duration)
        setInterpolator(animationInterpolator)

        addUpdateListener {
            view?.translationY = it.animatedValue as Float
        }
    }
}

fun animateAlpha(
    view: View?,
    from: Float = 1f,
    to: Float,
    duration: Long,
    animationInterpolator: Interpolator = LinearInterpolator()
): ValueAnimator {
    return ValueAnimator.ofFloat(from, to).apply {
        setDuration(duration)
        setInterpolator(animationInterpolator)

        addUpdateListener {
            view?.alpha = it.animatedValue as Float
        }
    }
}

/**
 * The default start value is read from the view's scaleX at call time, or 0 if the view is null.
 * The same value is then applied to both axes, so the view scales evenly.
 */
fun animateScaleXY(
    view: View?,
    from: Float = view?.scaleX ?: 0f,
    to: Float,
    duration: Long,
    animationInterpolator: Interpolator = LinearInterpolator()
): ValueAnimator {
    return ValueAnimator.ofFloat(from, to).apply {
        setDuration(duration)
        setInterpolator(animationInterpolator)

        addUpdateListener {
            view?.scaleX = this.animatedValue as Float
            view?.scaleY = this.animatedValue as Float
        }
    }
}

/**
 * Changes only scaleY, and it starts from the current scaleY by default.
 */
fun animateScaleY(
    view: View?,
    from: Float = view?.scaleY ?: 0f,
    to: Float,
    duration: Long,
    animationInterpolator: Interpolator = LinearInterpolator()
): ValueAnimator {
    return ValueAnimator.ofFloat(from, to).apply {
        setDuration(duration)
        setInterpolator(animationInterpolator)

        addUpdateListener {
            view?.scaleY = this.animatedValue as Float
        }
    }
}

/**
 * from and to are packed ARGB ints. ArgbEvaluator blends their channels, and each frame's color is
 * applied as the image tint.
 */
fun animateImageColor(
        iv: ImageView?,
        from: Int,
        to: Int,
        duration: Long,
        animationInterpolator: Interpolator = LinearInterpolator()
): ValueAnimator {
    return ValueAnimator.ofObject(ArgbEvaluator(), from , to).apply {
        setDuration(duration)
        setInterpolator(animationInterpolator)

        addUpdateListener {
            iv?.setTintColor(it.animatedValue as Int)
        }
    }
}

/**
 * valueOf gives a single color for every state, so the tint does not change with pressed or
 * focused states.
 */
fun ImageView.setTintColor(color: Int) {
    imageTintList = ColorStateList.valueOf(color)
}
