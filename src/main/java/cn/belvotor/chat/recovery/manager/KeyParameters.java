package cn.belvotor.chat.recovery.manager;

import java.security.SecureRandom;

public class KeyParameters extends KeyGenParams {
    public KeyParameters(SecureRandom random, int strength) {
        super(random, strength);
    }
}
