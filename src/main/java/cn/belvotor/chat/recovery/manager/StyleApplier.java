/*
 * Callback contract for applying a style to a view with a theme, a string and an int.
 */
package cn.belvotor.chat.recovery.manager;

import android.content.res.Resources;
import android.view.View;

import androidx.annotation.NonNull;

public interface StyleApplier {
    void applyStyle(@NonNull StyleTarget styleTarget, @NonNull View view, @NonNull Resources.Theme theme, @NonNull String str, int i);
}
