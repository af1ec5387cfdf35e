/*
 * Splits a scalar into two parts k1 and k2 using the lattice values held in SplitterParameters. It
 * also exposes a point map that scales x-coordinates by a field element built from
 * parameters.getGenerator().
 */
package cn.belvotor.chat.recovery.manager;

import org.bouncycastle.math.ec.ECCurve;
import org.bouncycastle.math.ec.ECPointMap;
import org.bouncycastle.math.ec.ScaleXPointMap;

import java.math.BigInteger;

public class BigIntegerSplitter implements ScalarSplitter {
    public final ECCurve curve;
    public final SplitterParameters parameters;
    public final ECPointMap keyPoint;

    public BigIntegerSplitter(ECCurve curve, SplitterParameters parameters) {
        this.curve = curve;
        this.parameters = parameters;
        this.keyPoint = new ScaleXPointMap(curve.fromBigInteger(parameters.getGenerator()));
    }

    @Override
    public boolean isEnabled() {
        return true;
    }

    @Override
    public ECPointMap getKeyPoint() {
        return keyPoint;
    }

    @Override
    public BigInteger[] split(BigInteger bigInteger) {
        final int bits = parameters.getBits();
        BigInteger b = bigInteger;
        // c1 and c2 are b times b1 and b2, divided by 2^bits and rounded to nearest. d0 = b -
        // (c1*a1 + c2*a2), and d1 as commented below, give the two halves.
        BigInteger c1 = multiplyAndShiftRound(b, parameters.getB1(), bits);
        BigInteger c2 = multiplyAndShiftRound(b, parameters.getB2(), bits);
        // -(c1 * -b1 + c2 * -b2)
        BigInteger d1 = c1.multiply(parameters.getMinusB1()).add(
                c2.multiply(parameters.getMinusB2())).negate();
        BigInteger d0 = b.subtract(c1.multiply(parameters.getA1())
                .add(c2.multiply(parameters.getA2())));
        // k1 = d0 ! k2 = d1
        BigInteger[] result = new BigInteger[2];
        result[0] = d0;
        result[1] = d1;
        return result;
    }

    /**
     * Computes round(x*|y| / 2^n) and then restores y's sign. For example, with product 5 and n =
     * 1, bit 0 is set, 5 >> 1 = 2, and adding 1 gives 3. n must be at least 1 for testBit(n - 1).
     */
    public BigInteger multiplyAndShiftRound(BigInteger bigInteger, BigInteger bigInteger1, int n) {
        boolean multiplyNegative = (bigInteger1.signum() < 0);
        bigInteger1 = bigInteger1.abs();
        BigInteger product = bigInteger.multiply(bigInteger1);
        boolean roundUp = product.testBit(n - 1);
        product = product.shiftRight(n);
        if (roundUp) {
            product = product.add(BigIntegerConstants.ONE);
        }
        return multiplyNegative ? product.negate() : product;
    }
}
