/*
 * Takes an elliptic-curve point and a BigInteger and yields an ECPoint.
 */
package cn.belvotor.chat.recovery.manager;

import org.bouncycastle.math.ec.ECPoint;

import java.math.BigInteger;

public interface BigIntegerTransform {
    ECPoint apply(ECPoint ecPoint, BigInteger bigInteger);
}
