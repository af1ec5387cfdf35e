package cn.belvotor.chat.recovery.manager;

import android.content.Context;

import androidx.annotation.NonNull;

import com.bumptech.glide.GlideBuilder;

/**
 * A convenience base module that provides default implementations for optional methods.
 */
public abstract class DefaultModule extends BaseModule implements GlideConfigurer {
    /** {@inheritDoc} */
    @Override
    public void applyOptions(@NonNull Context context,
                             @NonNull GlideBuilder builder) {}

    /**
     * Returns true by default.
     */
    public boolean isEnabled() {
        // Subclasses stay enabled unless they override this. applyOptions leaves the GlideBuilder
        // untouched unless a subclass overrides it.
        return true;
    }
}
