/*
 * Single callback that applies a style resource to a view using a given theme.
 */
package cn.belvotor.chat.recovery.manager;

import android.content.res.Resources;
import android.view.View;

import androidx.annotation.NonNull;

public interface ThemeApplier {

    void applyStyle(View view, int resId, @NonNull Resources.Theme theme);
}
