/*
 * Logs a warning naming the view's class and an attribute it can't take, and reads a theme
 * attribute's data value for a view.
 */
package cn.belvotor.chat.recovery.manager;

import android.util.Log;
import android.util.TypedValue;
import android.view.View;

public class ViewTintCompat {
    public static void handleUnsupportedView(View view, String attrName) {
        Log.w("ViewTintCompat", view.getClass().getSimpleName() + " does not support " + attrName);
    }

    /**
     * No attribute is ever applied: every call ends in the same warning.
     */
    public static void applyAttribute(View view, String attrName) {
        handleUnsupportedView(view, attrName);
    }

    // The colour the view's theme gives the attribute.
    public static int resolveColor(View view, int attrRes) {
        TypedValue value = new TypedValue();
        view.getContext().getTheme().resolveAttribute(attrRes, value, true);
        // resolveRefs is true, so a reference is followed; if the theme lacks the attribute, data
        // keeps its initial 0.
        return value.data;
    }
}
