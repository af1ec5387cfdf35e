/*
 * Elliptic-curve domain parameters from Bouncy Castle's ECDomainParameters, extended with one
 * extra encodable value kept beside them. The shorter constructors chain into the longest and pass
 * null for the trailing arguments they omit.
 */
package cn.belvotor.chat.recovery.manager;

import org.bouncycastle.crypto.params.ECDomainParameters;
import org.bouncycastle.math.ec.ECCurve;
import org.bouncycastle.math.ec.ECPoint;

import java.math.BigInteger;

/**
 * Key parameters that also carry a domain value next to the domain parameters.
 */
public class EncryptedKeyParams extends ECDomainParameters {

    public Asn1Encodable domain;

    public EncryptedKeyParams(Asn1Encodable domain, ECCurve curve, ECPoint cofactor, BigInteger digest) {
        this(domain, curve, cofactor, digest, (BigInteger) null);
    }

    public EncryptedKeyParams(Asn1Encodable domain, ECCurve curve, ECPoint cofactor, BigInteger digest, BigInteger macTag) {
        this(domain, curve, cofactor, digest, macTag, (byte[]) null);
    }

    public EncryptedKeyParams(Asn1Encodable domain, ECCurve curve, ECPoint cofactor, BigInteger digest,
                              BigInteger macTag, byte[] engine) {
        // The superclass takes these arguments by position as its curve, base point G, order n,
        // cofactor h and seed.
        super(curve, cofactor, digest, macTag, engine);
        this.domain = domain;
    }

    public Asn1Encodable getDomain() {
        return this.domain;
    }
}
