/*
 * Composes two FailableLongConsumer instances, either as a ComposedLongConsumer or by running both
 * at once on one value, with failures passed to Sneaky.rethrow.
 */
package cn.belvotor.chat.recovery.manager;

import org.apache.commons.lang3.function.FailableLongConsumer;

@SuppressWarnings({"rawtypes", "unchecked"})
public class FailableLongConsumerUtils {
    public static FailableLongConsumer andThen(FailableLongConsumer first, FailableLongConsumer after) {
        return new ComposedLongConsumer(first, after);
    }

    public static void acceptBoth(FailableLongConsumer first, FailableLongConsumer second, long value) {
        try {
            first.accept(value);
            // Runs only when first returned normally, so a throw from first skips second.
            second.accept(value);
        } catch (Throwable thrown) {
            throw Sneaky.rethrow(thrown);
        }
    }
}
