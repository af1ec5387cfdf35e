/*
 * Pairs an elliptic-curve private scalar, the secret, with its domain parameters, passing true and
 * those parameters to the superclass.
 */
package cn.belvotor.chat.recovery.manager;

import org.bouncycastle.crypto.params.ECDomainParameters;

import java.math.BigInteger;

public class PrivateKeyParams
        extends ExtensionHolder {
    public BigInteger secret;

    public PrivateKeyParams(BigInteger value, ECDomainParameters params) {
        super(true, params);
        this.secret = value;
    }

    public BigInteger getSecret() {
        return this.secret;
    }
}
