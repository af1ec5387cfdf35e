package cn.belvotor.chat.recovery.manager;

import java.security.SecureRandom;

/**
 * A SecureRandom that draws its bytes from another one; whether it reseeds from its entropy
 * source before each request is up to the subclass.
 */
public abstract class BaseSecureRandom extends SecureRandom {
    public final SecureRandom random;
    public final EntropySource entropySource;

    public BaseSecureRandom(SecureRandom random, EntropySource entropySource) {
        this.random = random;
        this.entropySource = entropySource;
    }

    public abstract boolean isPredictionResistant();

    @Override
    public void nextBytes(byte[] bytes) {
        if (isPredictionResistant()) {
            random.setSeed(entropySource.getEntropy());
        }
        random.nextBytes(bytes);
    }
}
