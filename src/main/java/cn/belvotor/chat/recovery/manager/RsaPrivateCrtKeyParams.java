/*
 * Extends the RSA key with the public exponent and the prime and CRT fields, all stored as given.
 */
package cn.belvotor.chat.recovery.manager;

import java.math.BigInteger;

/**
 * An RSA private key with the primes and CRT values that speed up its use.
 */
public class RsaPrivateCrtKeyParams extends RsaKeyParams {
    /**
     * Nothing checks that these values agree with the modulus.
     */
    public final BigInteger publicExponent, p, q, dP, dQ, qInv;

    public RsaPrivateCrtKeyParams(BigInteger modulus, BigInteger publicExponent, BigInteger privateExponent,
                                  BigInteger p, BigInteger q, BigInteger dP, BigInteger dQ, BigInteger qInv) {
        // Passes the private exponent up, so getExponent returns it and getPublicExponent the
        // public one; the key is always marked private.
        super(true, modulus, privateExponent);
        this.publicExponent = publicExponent;
        this.p = p;
        this.q = q;
        this.dP = dP;
        this.dQ = dQ;
        this.qInv = qInv;
    }

    public BigInteger getPublicExponent() {
        return publicExponent;
    }

    public BigInteger getP() {
        return p;
    }

    public BigInteger getQ() {
        return q;
    }

    public BigInteger getDP() {
        return dP;
    }

    public BigInteger getDQ() {
        return dQ;
    }

    public BigInteger getQInv() {
        return qInv;
    }
}
