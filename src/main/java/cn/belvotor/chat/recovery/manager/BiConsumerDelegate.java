/*
 * Forwards both consuming a pair of objects and chaining a follow-up consumer to static helpers in
 * BiConsumerSupport. The class holds no state, so every caller can share INSTANCE.
 */
package cn.belvotor.chat.recovery.manager;

import org.apache.commons.lang3.function.FailableBiConsumer;

/**
 * Stateless {@link FailableBiConsumer} that delegates to {@link BiConsumerSupport}.
 */
public final class BiConsumerDelegate implements FailableBiConsumer {

    /**
     * The singleton instance.
     */
    public static final BiConsumerDelegate INSTANCE = new BiConsumerDelegate();

    @Override
    public void accept(final Object object1, final Object object2) {

        BiConsumerSupport.accept(object1, object2);
    }

    @Override
    public FailableBiConsumer andThen(final FailableBiConsumer other) {
        return BiConsumerSupport.andThen(this, other);
    }
}
