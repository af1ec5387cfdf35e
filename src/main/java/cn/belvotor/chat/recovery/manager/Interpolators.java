/*
 * One shared accelerate-then-decelerate easing used by all callers.
 */
package cn.belvotor.chat.recovery.manager;

import android.animation.TimeInterpolator;
import android.view.animation.AccelerateDecelerateInterpolator;

public class Interpolators {
    public static final TimeInterpolator DEFAULT = new AccelerateDecelerateInterpolator();
}
