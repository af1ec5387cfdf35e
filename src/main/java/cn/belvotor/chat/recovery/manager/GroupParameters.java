package cn.belvotor.chat.recovery.manager;

import java.math.BigInteger;

/**
 * A Diffie-Hellman group: prime p, subgroup order q and generator g.
 */
public class GroupParameters implements Marker {
    public final BigInteger p;
    public final BigInteger q;
    public final BigInteger g;
    public final boolean safePrime;

    public GroupParameters(BigInteger p, BigInteger q, BigInteger g, boolean safePrime) {
        this.p = p;
        this.q = q;
        this.g = g;
        this.safePrime = safePrime;
    }
}
