/*
 * Wraps a non-null Glide drawable as a resource. Each get hands out a new drawable built from the
 * shared constant state when one exists, and initialize prepares the backing bitmap ahead of
 * drawing.
 */
package cn.belvotor.chat.recovery.manager;

import com.bumptech.glide.load.engine.Resource;
import com.bumptech.glide.load.engine.Initializable;

import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

import androidx.annotation.NonNull;

import com.bumptech.glide.load.resource.gif.GifDrawable;

public abstract class DrawableResource<T extends Drawable> implements Resource<T>, Initializable {
  public final T drawable;

  public DrawableResource(T drawable) {
    // Null is rejected at construction, so get and initialize can use the field without null
    // checks.
    this.drawable = (T) LoaderUtil.checkNotNull(drawable);
  }

  @Override
  @NonNull
  public final T get() {
    // A drawable without constant state cannot be cloned, so callers then share the stored
    // instance itself.
    Drawable.ConstantState constantState = drawable.getConstantState();
    if (constantState == null) {
      return drawable;
    } else {
      return (T) constantState.newDrawable();
    }
  }

  @Override
  public void initialize() {
    // Only bitmap and GIF drawables get a bitmap warmed up, the GIF through its first frame; other
    // types are left alone.
    if (drawable instanceof BitmapDrawable) {
      ((BitmapDrawable) drawable).getBitmap().prepareToDraw();
    } else if (drawable instanceof GifDrawable) {
      ((GifDrawable) drawable).getFirstFrame().prepareToDraw();
    }
  }
}
