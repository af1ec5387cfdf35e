/*
 * Pairs a BigInteger value with the domain parameters passed to its superclass, and exposes the
 * value through a getter.
 */
package cn.belvotor.chat.recovery.manager;

import java.math.BigInteger;

public class KeyWithDomain extends KeySpecWrapper {
    public BigInteger key2;

    public KeyWithDomain(BigInteger b, DomainParams domainParams) {
        super(domainParams);
        this.key2 = b;
    }

    public BigInteger getKey2() {
        return this.key2;
    }
}
