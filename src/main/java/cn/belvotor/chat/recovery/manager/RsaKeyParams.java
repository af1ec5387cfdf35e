/*
 * Holds an RSA modulus and one exponent; the boolean passed to the base class says whether it is
 * private.
 */
package cn.belvotor.chat.recovery.manager;

import java.math.BigInteger;

/**
 * An RSA key: the modulus and the public or private exponent.
 */
public class RsaKeyParams extends MessageBase2 implements Marker, PayloadData {
    public final BigInteger modulus;
    /**
     * Public or private exponent, decided by the constructor's flag.
     */
    public final BigInteger exponent;

    public RsaKeyParams(boolean isPrivate, BigInteger modulus, BigInteger exponent) {
        super(isPrivate);
        this.modulus = modulus;
        this.exponent = exponent;
    }

    public BigInteger getModulus() {
        return modulus;
    }

    public BigInteger getExponent() {
        return exponent;
    }
}
