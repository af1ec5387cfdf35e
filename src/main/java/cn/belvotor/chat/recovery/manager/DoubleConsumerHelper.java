/*
 * A no-op double consumer and a way to chain two failable ones.
 */
package cn.belvotor.chat.recovery.manager;

import org.apache.commons.lang3.function.FailableDoubleConsumer;

@SuppressWarnings({"rawtypes", "unchecked"})
public class DoubleConsumerHelper {
    // The no-op consumer ignores the value.
    public static void consume(double value) {
    }

    // The returned consumer passes the same value to first, then to after; if first throws, after
    // never runs.
    public static FailableDoubleConsumer andThen(FailableDoubleConsumer first, FailableDoubleConsumer after) {
        return value -> {
            first.accept(value);
            after.accept(value);
        };
    }
}
