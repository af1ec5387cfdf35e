/*
 * Resolves a theme attribute, following references, and returns the raw data word of the final
 * value, to be used as a color.
 */
package cn.belvotor.chat.recovery.manager;

import android.content.res.Resources;
import android.util.TypedValue;

public class ThemeColorResolver {
    public static int resolveColor(Resources.Theme theme, int attrRes) {
        TypedValue value = new TypedValue();
        theme.resolveAttribute(attrRes, value, true);
        return value.data;
    }
}
