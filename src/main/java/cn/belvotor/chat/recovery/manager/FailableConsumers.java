/*
 * Static helpers over raw Commons Lang FailableConsumer. One runs two consumers on the same value
 * and hands any Throwable to Sneaky.rethrow; the other wraps the pair in a
 * ComposedFailableConsumer.
 */
package cn.belvotor.chat.recovery.manager;

import org.apache.commons.lang3.function.FailableConsumer;

@SuppressWarnings({"rawtypes", "unchecked"})
public class FailableConsumers {
    public static void acceptBothUnchecked(FailableConsumer first, FailableConsumer second, Object t) {
        try {
            first.accept(t);
            // If first throws, second never runs.
            second.accept(t);
        } catch (Throwable thrown) {
            throw Sneaky.rethrow(thrown);
        }
    }

    public static FailableConsumer andThen(FailableConsumer first, FailableConsumer after) {
        return new ComposedFailableConsumer(first, after);
    }
}
