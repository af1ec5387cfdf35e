package cn.belvotor.chat.recovery.manager;

import android.graphics.RectF;

import androidx.annotation.FloatRange;
import androidx.annotation.NonNull;

import java.util.Arrays;

/**
 * A {@link RectHeightScaler} which applies the provided `ratio` to the height.
 * <p>
 * For example, if the ratio is {@code 0.75F}, the returned height will be `75%` of the original, or `3/4` the size.
 */
public final class ProportionalHeight implements RectHeightScaler {
    public final float ratio;

    /**
     * @param ratio proportion of the rectangle height that will be returned by {@link #calculateHeight(RectF)}.
     */
    public ProportionalHeight(@FloatRange(from = 0.0f, to = 1.0f) float ratio) {
        // The range is only annotated, not checked, so values outside 0 to 1 are stored unchanged.
        // For example, ratio 0.75 on height 200 gives 150.
        this.ratio = ratio;
    }

    /**
     * {@inheritDoc}
     * <p>
     * Multiplies the original height by the {@link #ratio}.
     */
    @Override
    public float calculateHeight(@NonNull RectF original) {
        return original.height() * ratio;
    }

    /**
     * The ratio that will be applied to the height by this scaler.
     */
    @FloatRange(from = 0, to = 1)
    public float getRatio() {
        return ratio;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof ProportionalHeight)) return false;

        final ProportionalHeight that = (ProportionalHeight) o;

        // Exact float comparison, so 0.75f and a computed 0.7499999f are not equal.
        return ratio == that.ratio;
    }

    @Override
    public int hashCode() {
        // The hash depends on ratio alone, matching equals.
        return Arrays.hashCode(new Object[]{ratio});
    }
}
