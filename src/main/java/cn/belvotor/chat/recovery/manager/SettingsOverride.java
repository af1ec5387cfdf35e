/*
 * Wraps another SettingsSource and passes every setting through except three. The locale setting
 * and max recursion come from the constructor values when they are non-null, and otherwise from
 * the delegate. Legacy mode is always reported as off. All fields are final, so the overrides are
 * fixed at construction.
 */
package cn.belvotor.chat.recovery.manager;

import freemarker.template.Version;

public final class SettingsOverride implements SettingsSource {
    public final SettingsSource delegate;
    public final ContentType localeSetting;
    public final Integer maxRecursionOverride;

    public SettingsOverride(SettingsSource delegate, ContentType localeSetting, Integer maxRecursionOverride) {
        this.localeSetting = localeSetting;
        this.maxRecursionOverride = maxRecursionOverride;
        this.delegate = delegate;
    }

    @Override
    public int getMaxDepth() {
        return this.delegate.getMaxDepth();
    }

    @Override
    public ContentType getLocaleSetting() {
        // A null localeSetting means no override; constructing with null falls back to
        // delegate.getLocaleSetting().
        return this.localeSetting == null ? this.delegate.getLocaleSetting() : this.localeSetting;
    }

    @Override
    public boolean isLegacyEnabled() {
        // Ignores the delegate, so wrapping a source that has legacy enabled still yields false.
        return false;
    }

    @Override
    public boolean isAutoEscaping() {
        return this.delegate.isAutoEscaping();
    }

    @Override
    public int getCacheSize() {
        return this.delegate.getCacheSize();
    }

    @Override
    public int getMaxRecursion() {
        // Integer rather than int lets null mean "inherit"; an override of 0 is returned as 0, not
        // replaced by the delegate's value.
        return this.maxRecursionOverride != null ? this.maxRecursionOverride.intValue() : this.delegate.getMaxRecursion();
    }

    @Override
    public boolean isLenient() {
        return this.delegate.isLenient();
    }

    @Override
    public Version getIncompatibleImprovements() {
        return this.delegate.getIncompatibleImprovements();
    }

    @Override
    public int getWhitespaceMode() {
        return this.delegate.getWhitespaceMode();
    }

    @Override
    public freemarker.core.OutputFormat getOutputFormat() {
        return this.delegate.getOutputFormat();
    }

    @Override
    public int getFallbackMode() {
        return this.delegate.getFallbackMode();
    }
}
