/*
 * Resets a material ShapePath to start at (v, 0), using only the first size argument.
 * setCornerSize forwards to it, and isCornerRounded always reports false.
 */
package cn.belvotor.chat.recovery.manager;

import androidx.annotation.NonNull;

public class ShapeAppearanceHelper {
    public void setCornerSizes(float v, float v1, float v2, @NonNull com.google.android.material.shape.ShapePath aPathCornerTreatment) {
        aPathCornerTreatment.reset(v, 0.0F);
    }
    @Deprecated
    public void setCornerSize(float v, float v1, @NonNull com.google.android.material.shape.ShapePath aPathCornerTreatment) {
        setCornerSizes(v, v / 2.0F, v1, aPathCornerTreatment);
    }
    public boolean isCornerRounded() {
        return false;
    }
}
