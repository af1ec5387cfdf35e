/*
 * Subclasses apply the given color state list to a view for the named attribute.
 */
package cn.belvotor.chat.recovery.manager;

import android.content.res.ColorStateList;
import android.view.View;

public abstract class BackgroundTintApplier {
    public abstract void applyTint(View view, String attrName, ColorStateList tint);
}
