package cn.belvotor.chat.recovery.manager;

import android.animation.Animator;
import android.view.View;
import android.view.ViewGroup;

/**
 * Makes the animator of a view appearing in or disappearing from a scene.
 */
public interface ViewTransition {
    Animator onAppear(ViewGroup sceneRoot, View view);

    Animator onDisappear(ViewGroup sceneRoot, View view);
}
