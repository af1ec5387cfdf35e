/*
 * Immutable record of one text change on a TextView: the view, the text, and its start, before and
 * count values. AutoValue generates the implementation, and instances are built only through
 * create.
 */
package cn.belvotor.chat.recovery.manager;

import android.widget.TextView;

import androidx.annotation.CheckResult;
import androidx.annotation.NonNull;

import com.google.auto.value.AutoValue;

/**
 * AutoValue generates the implementation with equals, hashCode and toString.
 */
@AutoValue
public abstract class TextChangeEvent {

  @NonNull
  public abstract TextView view();

  @NonNull
  public abstract CharSequence text();

  public abstract int start();

  public abstract int before();

  public abstract int count();

  /**
   * CheckResult flags callers that discard the new event. Passing null for view or text fails in
   * the constructor that AutoValue generates.
   */
  @CheckResult @NonNull
  public static TextChangeEvent create(@NonNull TextView view, @NonNull CharSequence text, int start, int before, int count) {
    return new AutoValue_TextChangeEvent(view, text, start, before, count);
  }
}
