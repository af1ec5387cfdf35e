/*
 * Wraps Bouncy Castle's X9ECParameters and exposes its curve, generator G, order N, cofactor H and
 * seed. It serialises to ASN.1 by encoding the library object and parsing the bytes back into this
 * project's Asn1Primitive.
 */
package cn.belvotor.chat.recovery.manager;

import org.bouncycastle.asn1.x9.X9ECParameters;
import org.bouncycastle.math.ec.ECCurve;
import org.bouncycastle.math.ec.ECPoint;

import java.io.IOException;
import java.math.BigInteger;

/**
 * The domain parameters of a named curve (X9.62 ECParameters): curve, generator, order, cofactor
 * and seed.
 */
public class CurveParams extends Asn1Object {
    public final X9ECParameters params;

    public CurveParams(X9ECParameters params) {
        this.params = params;
    }

    /**
     * A null input gives null rather than a wrapper around null, so registry lookups of unknown
     * curves return null.
     */
    public static CurveParams of(X9ECParameters params) {
        return params == null ? null : new CurveParams(params);
    }

    public ECCurve getCurve() {
        return params.getCurve();
    }

    public ECPoint getGenerator() {
        return params.getG();
    }

    public BigInteger getOrder() {
        return params.getN();
    }

    public BigInteger getCofactor() {
        return params.getH();
    }

    public byte[] getSeed() {
        return params.getSeed();
    }

    /**
     * An IOException from encoding or parsing is rethrown as IllegalStateException, so callers
     * need not declare it.
     */
    public Asn1Primitive getPrimitive() {
        try {
            return Asn1Primitive.fromBytes(params.getEncoded());
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    @Override
    public Asn1Primitive toASN1Primitive() {
        return getPrimitive();
    }
}
