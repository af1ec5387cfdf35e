package cn.belvotor.chat.recovery.manager;

import org.apache.commons.lang3.function.FailableDoubleConsumer;

/**
 * DoubleConsumer consumes data of type {@code double}.
 */
public final class DefaultDoubleConsumer implements FailableDoubleConsumer {

    /** Shared instance. */
    public static final DefaultDoubleConsumer INSTANCE = new DefaultDoubleConsumer();

    /**
     * Consumes a {@code double} value.
     *
     * @param value the value to consume.
     */
    @Override
    public final void accept(double value) {
        // Holds no state, so the shared INSTANCE serves every caller. The work lives in
        // DoubleConsumerHelper.
        DoubleConsumerHelper.consume(value);
    }

    @Override
    public FailableDoubleConsumer andThen(FailableDoubleConsumer consumer) {
        // This instance is passed as the first argument.
        return DoubleConsumerHelper.andThen(this, consumer);
    }
}
