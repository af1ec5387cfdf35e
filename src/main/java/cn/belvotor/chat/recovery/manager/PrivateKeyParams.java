package cn.belvotor.chat.recovery.manager;

import java.math.BigInteger;

/**
 * Holds a private BigInteger secret. The base class always receives true from this constructor.
 */
public class PrivateKeyParams
        extends ExtensionHolder {
    public BigInteger secret;

    public PrivateKeyParams(BigInteger value, ExtensionRegistry params) {
        super(true, params);
        this.secret = value;
    }

    public BigInteger getSecret() {
        return this.secret;
    }
}
