/*
 * Combines two FailableLongConsumer instances into a single consumer. Both accept and andThen hand
 * their work to FailableLongConsumerUtils, so this class only holds the pair.
 */
package cn.belvotor.chat.recovery.manager;

import org.apache.commons.lang3.function.FailableLongConsumer;

public final class ComposedLongConsumer implements FailableLongConsumer {
    public final FailableLongConsumer first;
    public final FailableLongConsumer second;

    /**
     * The constructor argument order fixes which consumer accept calls first.
     */
    public ComposedLongConsumer(FailableLongConsumer failableLongConsumer, FailableLongConsumer failableLongConsumer2) {
        this.first = failableLongConsumer;
        this.second = failableLongConsumer2;
    }

    @Override
    public FailableLongConsumer andThen(FailableLongConsumer failableLongConsumer) {
        return FailableLongConsumerUtils.andThen(this, failableLongConsumer);
    }

    // Passes the value to the first consumer, then to the second
    @Override
    public final void accept(long value) {
        FailableLongConsumerUtils.acceptBoth(this.first, this.second, value);
    }
}
