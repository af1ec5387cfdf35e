package cn.belvotor.chat.recovery.manager;

import java.math.BigInteger;

/**
 * Key parameters that also carry a domain value next to those passed to KeyParameters.
 */
public class EncryptedKeyParams extends KeyParameters {

    public Asn1Encodable domain;

    public EncryptedKeyParams(Asn1Encodable domain, EcCurve curve, Extension cofactor, BigInteger digest) {
        // Overloads fill the missing trailing arguments with null, first macTag, then engine.
        this(domain, curve, cofactor, digest, (BigInteger) null);
    }

    public EncryptedKeyParams(Asn1Encodable domain, EcCurve curve, Extension cofactor, BigInteger digest, BigInteger macTag) {
        this(domain, curve, cofactor, digest, macTag, (byte[]) null);
    }

    public EncryptedKeyParams(Asn1Encodable domain, EcCurve curve, Extension cofactor, BigInteger digest,
                              BigInteger macTag, byte[] engine) {
        super(curve, cofactor, digest, macTag, engine);
        this.domain = domain;
    }

    public Asn1Encodable getDomain() {
        return this.domain;
    }
}
