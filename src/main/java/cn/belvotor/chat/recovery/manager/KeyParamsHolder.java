/*
 * Pairs a Marker holding key parameters with the SecureRandom to use with them, and implements
 * Marker and PayloadData itself, so it can be passed wherever either type is expected.
 */
package cn.belvotor.chat.recovery.manager;

import java.security.SecureRandom;

/**
 * Key parameters with the randomness to use them with.
 */
public class KeyParamsHolder implements Marker, PayloadData {
    public final Marker parameters;
    public final SecureRandom random;

    public KeyParamsHolder(Marker parameters, SecureRandom random) {
        this.parameters = parameters;
        this.random = random;
    }

    public Marker getParameters() {
        return parameters;
    }

    public SecureRandom getRandom() {
        return random;
    }
}
