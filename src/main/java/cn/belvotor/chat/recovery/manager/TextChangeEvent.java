package cn.belvotor.chat.recovery.manager;

import android.text.Editable;
import android.widget.TextView;

import androidx.annotation.CheckResult;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.auto.value.AutoValue;

/**
 * AutoValue generates the implementation with equals, hashCode and toString. editable may be null.
 */
@AutoValue
public abstract class TextChangeEvent {

  @NonNull
  public abstract TextView view();

  @Nullable
  public abstract Editable editable();

  @CheckResult @NonNull
  public static TextChangeEvent create(@NonNull TextView view, @Nullable Editable editable) {
    return new AutoValue_TextChangeEvent(view, editable);
  }
}
