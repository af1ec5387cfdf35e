package cn.belvotor.chat.recovery.manager;

import java.math.BigInteger;

/**
 * Takes a point and a BigInteger and returns a point; each implementation defines the operation.
 */
public interface BigIntegerTransform {
    EcPoint apply(EcPoint ecPoint, BigInteger bigInteger);
}
