package cn.belvotor.chat.recovery.manager;

/**
 * A point of an EcCurve in the curve's coordinate system: x and y as stored, and the projective
 * Z coordinates in zs (none for affine points). A point with null coordinates is the point at
 * infinity.
 */
public abstract class EcPoint {
    protected EcCurve curve;
    protected FieldElement x, y;
    protected FieldElement[] zs;
    protected boolean compressed;

    protected EcPoint(EcCurve curve, FieldElement x, FieldElement y) {
        this(curve, x, y, curve == null || curve.getCoordinateSystem() == EcCurve.COORD_AFFINE
                ? new FieldElement[0] : new FieldElement[]{curve.getOne()});
    }

    protected EcPoint(EcCurve curve, FieldElement x, FieldElement y, FieldElement[] zs) {
        this.curve = curve;
        this.x = x;
        this.y = y;
        this.zs = zs;
    }

    public abstract EcPoint add(EcPoint b);

    public abstract EcPoint twice();

    public abstract EcPoint negate();

    public abstract boolean isValid();

    /**
     * A copy of this point in affine form that belongs to no curve.
     */
    protected abstract EcPoint detach();

    public EcPoint twicePlus(EcPoint b) {
        return twice().add(b);
    }

    public EcCurve getCurve() {
        return curve;
    }

    public boolean isInfinity() {
        return x == null || y == null;
    }

    public FieldElement getXCoord() {
        return x;
    }

    public FieldElement getYCoord() {
        return y;
    }

    public final FieldElement getRawXCoord() {
        return x;
    }

    public final FieldElement getRawYCoord() {
        return y;
    }

    public FieldElement getZCoord(int index) {
        return index < 0 || index >= zs.length ? null : zs[index];
    }

    public FieldElement getAffineXCoord() {
        return normalize().getXCoord();
    }

    public FieldElement getAffineYCoord() {
        return normalize().getYCoord();
    }

    /**
     * The same point with Z = 1: Jacobian coordinates are divided by Z^2 and Z^3, homogeneous and
     * lambda-projective ones both by Z.
     */
    public EcPoint normalize() {
        if (isInfinity() || zs.length == 0 || zs[0].isOne()) {
            return this;
        }
        FieldElement zInv = zs[0].invert();
        if (curve.getCoordinateSystem() == EcCurve.COORD_JACOBIAN) {
            FieldElement zInv2 = zInv.square();
            return curve.createPoint(x.multiply(zInv2), y.multiply(zInv2.multiply(zInv)), compressed);
        }
        return curve.createPoint(x.multiply(zInv), y.multiply(zInv), compressed);
    }

    /**
     * Point of a curve over GF(2^m).
     */
    public abstract static class AbstractF2m extends EcPoint {
        protected AbstractF2m(EcCurve curve, FieldElement x, FieldElement y) {
            super(curve, x, y);
        }

        protected AbstractF2m(EcCurve curve, FieldElement x, FieldElement y, FieldElement[] zs) {
            super(curve, x, y, zs);
        }
    }
}
