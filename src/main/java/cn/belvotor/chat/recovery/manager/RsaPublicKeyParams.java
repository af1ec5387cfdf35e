/*
 * Pairs RSA key parameters with a public value; the constructor rejects RsaPrivateCrtKeyParams,
 * and both fields are returned as given.
 */
package cn.belvotor.chat.recovery.manager;

import java.math.BigInteger;

public class RsaPublicKeyParams implements Marker {

    public RsaKeyParams parameters;
    public BigInteger publicValue;

    public RsaPublicKeyParams(
            RsaKeyParams parameters,
            BigInteger publicValue) {
        if (parameters instanceof RsaPrivateCrtKeyParams) {
            throw new IllegalArgumentException("RSA parameters should be for a public key");
        }

        this.parameters = parameters;
        this.publicValue = publicValue;
    }

    public BigInteger getPublicValue()
    {
        return publicValue;
    }

    public RsaKeyParams getParameters() {
        return parameters;
    }

}
