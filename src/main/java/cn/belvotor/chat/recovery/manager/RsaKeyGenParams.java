/*
 * Adds RSA key generation settings, a public exponent and a certainty, to the random source and
 * strength held by KeyGenParams. Strength must be at least 12 and the exponent must be odd;
 * certainty is stored without checks.
 */
package cn.belvotor.chat.recovery.manager;

import java.math.BigInteger;
import java.security.SecureRandom;

public class RsaKeyGenParams
    extends KeyGenParams
{
    public BigInteger publicExponent;
    public int certainty;

    public RsaKeyGenParams(
        BigInteger publicExponent,
        SecureRandom  random,
        int           strength,
        int           certainty)
    {
        super(random, strength);

        if (strength < 12)
        {
            throw new IllegalArgumentException("key strength too small");
        }
        // testBit(0) is the lowest bit, so 65537 passes and 65536 is rejected.
        if (!publicExponent.testBit(0))
        {
            throw new IllegalArgumentException("public exponent cannot be even");
        }

        this.publicExponent = publicExponent;
        this.certainty = certainty;
    }

    public int getCertainty()
    {
        return certainty;
    }

    public BigInteger getPublicExponent()
    {
        return publicExponent;
    }
}
