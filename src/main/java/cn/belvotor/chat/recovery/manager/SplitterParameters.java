package cn.belvotor.chat.recovery.manager;

import java.math.BigInteger;

/**
 * GLV parameters of a curve: beta (the x scale of the point map), the lattice basis
 * (a1, minusB1), (a2, minusB2), and the rounded quotients b1, b2 scaled by 2^bits.
 */
public class SplitterParameters {
    public final BigInteger generator;
    public final BigInteger a1;
    public final BigInteger minusB1;
    public final BigInteger a2;
    public final BigInteger minusB2;
    public final BigInteger b1;
    public final BigInteger b2;
    public final int bits;

    public SplitterParameters(BigInteger generator, BigInteger a1, BigInteger minusB1, BigInteger a2, BigInteger minusB2,
                              BigInteger b1, BigInteger b2, int bits) {
        this.generator = generator;
        this.a1 = a1;
        this.minusB1 = minusB1;
        this.a2 = a2;
        this.minusB2 = minusB2;
        this.b1 = b1;
        this.b2 = b2;
        this.bits = bits;
    }

    public BigInteger getGenerator() {
        return generator;
    }

    public BigInteger getA1() {
        return a1;
    }

    public BigInteger getMinusB1() {
        return minusB1;
    }

    public BigInteger getA2() {
        return a2;
    }

    public BigInteger getMinusB2() {
        return minusB2;
    }

    public BigInteger getB1() {
        return b1;
    }

    public BigInteger getB2() {
        return b2;
    }

    public int getBits() {
        return bits;
    }
}
