/*
 * Wraps a SecureRandom and entropy source through its base class, reporting itself as not
 * prediction resistant.
 */
package cn.belvotor.chat.recovery.manager;

import java.security.SecureRandom;

public class NonReseedingRandom extends BaseSecureRandom implements RandomGenerator {
    public NonReseedingRandom(SecureRandom random, EntropySource entropySource) {
        super(random, entropySource);
    }

    @Override
    public boolean isPredictionResistant() {
        return false;
    }
}
