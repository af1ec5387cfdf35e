/*
 * andThen wraps two FailableLongConsumers in a ComposedLongConsumer. These are raw types, hence
 * the class-level warning suppression.
 */
package cn.belvotor.chat.recovery.manager;

import org.apache.commons.lang3.function.FailableLongConsumer;

@SuppressWarnings("rawtypes")
public class LongConsumers {
    public static FailableLongConsumer andThen(FailableLongConsumer first, FailableLongConsumer after) {
        return new ComposedLongConsumer(first, after);
    }

    // The no-op consumer ignores the value.
    public static void consume(long value) {
    }
}
