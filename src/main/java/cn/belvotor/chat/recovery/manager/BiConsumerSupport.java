/*
 * Static helpers for FailableBiConsumer: a no-op consumer and chaining.
 */
package cn.belvotor.chat.recovery.manager;

import org.apache.commons.lang3.function.FailableBiConsumer;

@SuppressWarnings({"rawtypes", "unchecked"})
public class BiConsumerSupport {
    // The no-op consumer does nothing with its arguments.
    public static void accept(Object t, Object u) {
    }

    public static FailableBiConsumer andThen(FailableBiConsumer first, FailableBiConsumer after) {
        // Runs first, then after, with the same two arguments; an exception from first stops after
        // from running.
        return (t, u) -> {
            first.accept(t, u);
            after.accept(t, u);
        };
    }
}
