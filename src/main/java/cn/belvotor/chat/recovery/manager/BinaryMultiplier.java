package cn.belvotor.chat.recovery.manager;

import org.bouncycastle.math.ec.ECPoint;
import org.bouncycastle.math.ec.WTauNafMultiplier;

import java.math.BigInteger;

/**
 * Scalar multiplication on a Koblitz curve, by the width-w tau-adic NAF of the scalar.
 */
public class BinaryMultiplier implements BigIntegerTransform {
    @Override
    public ECPoint apply(ECPoint ecPoint, BigInteger bigInteger) {
        return new WTauNafMultiplier().multiply(ecPoint, bigInteger);
    }
}
