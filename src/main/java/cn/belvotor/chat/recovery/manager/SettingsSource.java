/*
 * Read-only view of the settings that template processing uses, such as depth and recursion
 * limits, cache size, escaping, whitespace and fallback modes, and output format.
 */
package cn.belvotor.chat.recovery.manager;

import freemarker.core.OutputFormat;
import freemarker.template.Version;

/**
 * The settings a template is processed with.
 */
public interface SettingsSource {
    int getMaxDepth();

    ContentType getLocaleSetting();

    boolean isLegacyEnabled();

    boolean isAutoEscaping();

    int getCacheSize();

    int getMaxRecursion();

    boolean isLenient();

    Version getIncompatibleImprovements();

    int getWhitespaceMode();

    OutputFormat getOutputFormat();

    int getFallbackMode();
}
