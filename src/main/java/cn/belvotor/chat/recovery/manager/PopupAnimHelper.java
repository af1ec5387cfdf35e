/*
 * Builds paired vertical slide animators for a popup view, which the caller then starts.
 */
package cn.belvotor.chat.recovery.manager;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.view.View;

/**
 * Slide-in and slide-out animators of bottom popups.
 */
public class PopupAnimHelper {

    public static Animator createShowAnimator(View view) {
        // Moves the view from 500 pixels below its place up to rest over 300 ms; the animator is
        // returned unstarted.
        return ObjectAnimator.ofFloat(view, View.TRANSLATION_Y, 500f, 0f).setDuration(300);
    }

    public static Animator createDismissAnimator(View view) {
        // The exact reverse of the show animator, ending 500 pixels down.
        return ObjectAnimator.ofFloat(view, View.TRANSLATION_Y, 0f, 500f).setDuration(300);
    }
}
