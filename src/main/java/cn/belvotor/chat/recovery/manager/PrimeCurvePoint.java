/*
 * Works on Jacobian coordinates through this project's EcPoint, but runs add, twice, negate and
 * isValid by converting to a BouncyCastle secp224k1 point and back. toGroup builds the library
 * point from affine BigIntegers, and fromGroup normalizes the result and recreates it on this
 * point's curve. The compressed flag travels with each result.
 */
package cn.belvotor.chat.recovery.manager;

import org.bouncycastle.math.ec.ECCurve;
import org.bouncycastle.math.ec.ECPoint;
import org.bouncycastle.math.ec.custom.sec.SecP224K1Curve;

/**
 * Point of PrimeFieldCurve in Jacobian coordinates. The group law is handed on to BouncyCastle's
 * curve with the same parameters, in affine form.
 */
public class PrimeCurvePoint extends EcPoint {
    /**
     * One shared curve instance serves every conversion.
     */
    private static final ECCurve GROUP = new SecP224K1Curve();

    public PrimeCurvePoint(EcCurve curve, FieldElement x, FieldElement y) {
        this(curve, x, y, false);
    }

    /**
     * compressed only affects how the point is encoded and is passed on to the points that
     * operations return.
     */
    public PrimeCurvePoint(EcCurve curve, FieldElement x, FieldElement y, boolean compressed) {
        super(curve, x, y);
        this.compressed = compressed;
    }

    public PrimeCurvePoint(EcCurve curve, FieldElement x, FieldElement y, FieldElement[] zs, boolean compressed) {
        super(curve, x, y, zs);
        this.compressed = compressed;
    }

    private static ECPoint toGroup(EcPoint p) {
        // Infinity has no affine coordinates, so it maps to the library's own infinity point.
        return p.isInfinity() ? GROUP.getInfinity()
                : GROUP.createPoint(p.getAffineXCoord().toBigInteger(), p.getAffineYCoord().toBigInteger());
    }

    private EcPoint fromGroup(ECPoint p) {
        // Library results may be projective, so normalize is needed before affine coordinates can
        // be read.
        p = p.normalize();
        return p.isInfinity() ? curve.getInfinity() : curve.createPoint(curve.fromBigInteger(
                p.getAffineXCoord().toBigInteger()), curve.fromBigInteger(p.getAffineYCoord().toBigInteger()), compressed);
    }

    @Override
    public EcPoint add(EcPoint b) {
        // Both operands go through affine BigIntegers, so each call costs two conversions in and
        // one out.
        return fromGroup(toGroup(this).add(toGroup(b)));
    }

    @Override
    public EcPoint twice() {
        return fromGroup(toGroup(this).twice());
    }

    @Override
    public EcPoint negate() {
        return fromGroup(toGroup(this).negate());
    }

    @Override
    public boolean isValid() {
        // Checks the point against the library curve's equation and parameters.
        return toGroup(this).isValid();
    }

    @Override
    protected EcPoint detach() {
        // Copies the normalized coordinates into a point with no curve attached, keeping the
        // compressed flag.
        EcPoint p = normalize();
        return new PrimeCurvePoint(null, p.getXCoord(), p.getYCoord(), compressed);
    }
}
