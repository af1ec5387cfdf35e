/*
 * Option values for one load. set returns this, so calls can be chained.
 */
package cn.belvotor.chat.recovery.manager;

import java.util.HashMap;
import java.util.Map;

/**
 * The options of one load, by LoadOption.
 */
public class LoadOptions {
    /**
     * LoadOption does not override equals, so entries are found by the option instance itself.
     */
    public final Map<LoadOption<?>, Object> values = new HashMap<>();

    public <T> LoadOptions set(LoadOption<T> option, T value) {
        values.put(option, value);
        return this;
    }

    @SuppressWarnings("unchecked")
    public <T> T get(LoadOption<T> option) {
        // Returns null for an option never set; the cast holds because set took a value of the
        // same T.
        return (T) values.get(option);
    }
}
