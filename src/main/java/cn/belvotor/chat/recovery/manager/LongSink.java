/*
 * Offers one shared, stateless long consumer. Each accepted value goes to LongConsumers.consume,
 * and andThen chains through LongConsumers.andThen.
 */
package cn.belvotor.chat.recovery.manager;

import org.apache.commons.lang3.function.FailableLongConsumer;

public final class LongSink implements FailableLongConsumer {
    /**
     * The class has no fields, so one instance can be reused everywhere.
     */
    public static final LongSink INSTANCE = new LongSink();

    @Override
    public FailableLongConsumer andThen(FailableLongConsumer failableLongConsumer) {
        return LongConsumers.andThen(this, failableLongConsumer);
    }

    @Override
    public final void accept(long j) {
        LongConsumers.consume(j);
    }
}
