package cn.belvotor.chat.recovery.manager;

import java.security.SecureRandom;

/**
 * What a key generator needs: randomness and the key strength in bits.
 */
public class KeyParameters {
    public final SecureRandom random;
    public final int strength;

    public KeyParameters(SecureRandom random, int strength) {
        this.random = random;
        this.strength = strength;
    }

    public SecureRandom getRandom() {
        return random;
    }

    public int getStrength() {
        return strength;
    }
}
