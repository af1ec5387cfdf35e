/*
 * A Visibility transition whose appear and disappear steps run without any visible effect. Each
 * hook returns a new one-value float animator rather than null, because both methods are declared
 * to return a non-null Animator.
 */
package cn.belvotor.chat.recovery.manager;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.os.Build.VERSION_CODES;
import android.transition.TransitionValues;
import android.transition.Visibility;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;

@RequiresApi(VERSION_CODES.LOLLIPOP)
public final class NoOpVisibility extends Visibility {
  @NonNull
  @Override
  public Animator onAppear(
      @NonNull ViewGroup sceneRoot,
      @NonNull View view,
      @Nullable TransitionValues startValues,
      @Nullable TransitionValues endValues) {
    // With a single value of zero the animator has nothing to interpolate, so the view's
    // properties are never changed.
    return ValueAnimator.ofFloat(0f);
  }

  @NonNull
  @Override
  public Animator onDisappear(
      @NonNull ViewGroup sceneRoot,
      @NonNull View view,
      @Nullable TransitionValues startValues,
      @Nullable TransitionValues endValues) {
    return ValueAnimator.ofFloat(0f);
  }
}
