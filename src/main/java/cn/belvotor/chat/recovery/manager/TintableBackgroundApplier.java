/*
 * Applies a background tint. Views implementing AndroidX TintableBackgroundView get the tint list
 * directly, and all other views go to ViewTintCompat.applyAttribute with the attribute name.
 */
package cn.belvotor.chat.recovery.manager;

import android.content.res.ColorStateList;
import android.view.View;

import androidx.core.view.TintableBackgroundView;

public class TintableBackgroundApplier extends BackgroundTintApplier {
    @Override
    public void applyTint(@NonNull3 View v, @NonNull3 String attrName, ColorStateList tint) {
        if (v instanceof TintableBackgroundView) {
            ((TintableBackgroundView) v).setSupportBackgroundTintList(tint);
        } else {
            ViewTintCompat.applyAttribute(v , attrName);
        }
    }
}
