package cn.belvotor.chat.recovery.manager;

import android.animation.ObjectAnimator;
import android.view.View;

/**
 * Shakes a view sideways to draw the eye to it.
 */
public class HintAnimUtil {

    public static void play(View view) {
        ObjectAnimator.ofFloat(view, "translationX", 0, 20, -20, 12, -12, 5, -5, 0).setDuration(500).start();
    }
}
