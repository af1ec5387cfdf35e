/*
 * Applies a theme, given by id and Resources.Theme, to a view's target.
 */
package cn.belvotor.chat.recovery.manager;

import android.content.res.Resources;
import android.view.View;

public interface ImageSpanTheme {
    void applyTheme(View v, StyleTarget target, int themeId, Resources.Theme theme);
}
