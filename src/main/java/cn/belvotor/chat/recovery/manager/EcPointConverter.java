/*
 * Decodes an encoded elliptic-curve point into a java.security ECPoint. It rebuilds the JCA curve
 * as a BouncyCastle curve, lets BouncyCastle parse the bytes, and copies out the affine x and y.
 */
package cn.belvotor.chat.recovery.manager;

import org.bouncycastle.math.ec.ECCurve;

import java.security.spec.ECFieldF2m;
import java.security.spec.ECFieldFp;
import java.security.spec.ECPoint;
import java.security.spec.EllipticCurve;

public class EcPointConverter {
    public static ECPoint decode(EllipticCurve curve, byte[] data) {
        ECCurve crv;
        if (curve.getField() instanceof ECFieldFp) {
            crv = new ECCurve.Fp(((ECFieldFp) curve.getField()).getP(), curve.getA(), curve.getB());
        } else {
            // Any non-prime field is cast as binary. The JCA gives middle terms in descending
            // order, so a pentanomial's three terms are passed reversed to fit BouncyCastle's
            // ascending k1, k2, k3.
            int[] ks = ((ECFieldF2m) curve.getField()).getMidTermsOfReductionPolynomial();
            if (ks.length == 3) {
                crv = new ECCurve.F2m(((ECFieldF2m) curve.getField()).getM(), ks[2], ks[1], ks[0], curve.getA(), curve.getB());
            } else {
                crv = new ECCurve.F2m(((ECFieldF2m) curve.getField()).getM(), ks[0], curve.getA(), curve.getB());
            }
        }
        org.bouncycastle.math.ec.ECPoint p = crv.decodePoint(data);
        return new ECPoint(p.getAffineXCoord().toBigInteger(), p.getAffineYCoord().toBigInteger());
    }
}
