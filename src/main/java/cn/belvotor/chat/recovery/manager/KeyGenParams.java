/*
 * Passes its randomness and strength unchanged to KeyParameters.
 */
package cn.belvotor.chat.recovery.manager;

import java.security.SecureRandom;

public class KeyGenParams extends KeyParameters {
    public KeyGenParams(SecureRandom random, int strength) {
        super(random, strength);
    }
}
