package cn.belvotor.chat.recovery.manager;

import org.bouncycastle.math.ec.ECPointMap;

import java.math.BigInteger;

/**
 * A curve endomorphism that maps points cheaply and splits a scalar k into k1 + k2 * lambda.
 */
public interface ScalarSplitter {
    boolean isEnabled();

    ECPointMap getKeyPoint();

    BigInteger[] split(BigInteger k);
}
