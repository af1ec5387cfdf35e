/*
 * Holds three BigInteger values plus optional AuxiliaryParameters as a PayloadData; equality and
 * hashing use only the three numbers.
 */
package cn.belvotor.chat.recovery.manager;

import java.math.BigInteger;

public class BigIntegerTriple implements PayloadData {

    public BigInteger first;
    public BigInteger second;
    public BigInteger third;
    public AuxiliaryParameters params;

    public BigIntegerTriple(BigInteger first, BigInteger second, BigInteger third) {
        this.first = first;
        this.second = second;
        this.third = third;
    }

    /**
     * Stores content as first, iv as second and pubKey as third, which is what the getters return.
     */
    public BigIntegerTriple(BigInteger content, BigInteger iv, BigInteger pubKey, AuxiliaryParameters param) {
        this.third = pubKey;
        this.first = content;
        this.second = iv;
        this.params = param;
    }

    public BigInteger getThird() {
        return third;
    }

    public BigInteger getFirst() {
        return first;
    }

    public BigInteger getSecond() {
        return second;
    }

    public AuxiliaryParameters getParams() {
        return params;
    }

    @Override
    public boolean equals(Object o) {
        if(!(o instanceof BigIntegerTriple))
        {
            return false;
        }

        BigIntegerTriple other = (BigIntegerTriple)o;
        // All three values must be non-null on both sides, since each is dereferenced; params is
        // ignored.
        return other.getFirst().equals(this.first) && other.getSecond().equals(this.second) && other.getThird().equals(this.third);
    }

    @Override
    public int hashCode()
    {
        // XOR ignores order, so (1, 2, 3) and (3, 2, 1) both hash to 1^2^3 = 0 while being
        // unequal.
        return this.first.hashCode() ^ this.second.hashCode() ^ this.third.hashCode();
    }
}
