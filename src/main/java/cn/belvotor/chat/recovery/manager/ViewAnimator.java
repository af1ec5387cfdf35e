package cn.belvotor.chat.recovery.manager;

import android.view.View;

/**
 * Animates targetView; the listener hears when it is done.
 */
public abstract class ViewAnimator {
    public View targetView;

    public abstract void animate();

    public interface AnimationEndListener {
        void onAnimationFinished(ViewAnimator animator);
    }
}
