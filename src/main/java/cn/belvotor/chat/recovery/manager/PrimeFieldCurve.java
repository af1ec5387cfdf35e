/*
 * Defines a fixed elliptic curve over a prime field. The constructor sets coefficients a and b,
 * the order and the cofactor, and every point and field element created here is built as a
 * PrimeCurvePoint or PrimeCurveFieldElement tied to this curve.
 */
package cn.belvotor.chat.recovery.manager;

import java.math.BigInteger;

public class PrimeFieldCurve extends EcCurve.PrimeFieldBase {
    public static final int SUPPORTED_COORDINATE = 2;
    /**
     * Parsed with signum 1, so the hex bytes always give a positive value; getFieldSize reports
     * its bitLength.
     */
    public static final BigInteger FIELD_PRIME = new BigInteger(1, HexUtil.fromHex("FFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFEFFFFE56D"));
    /**
     * Point with null coordinates returned by getInfinity; one instance is shared per curve
     * object.
     */
    public PrimeCurvePoint infinityPoint = new PrimeCurvePoint(this, null, null);

    public PrimeFieldCurve() {
        super(FIELD_PRIME);
        this.a = fromBigInteger(BigIntegerConstants.ZERO);
        this.b = fromBigInteger(BigInteger.valueOf(5));
        this.order = new BigInteger(1, HexUtil.fromHex("010000000000000000000000000001DCE8D2EC6184CAF0A971769FB1F7"));
        this.cofactor = BigInteger.valueOf(1);
        // Coordinate system 2 is the only one that supportsCoordinateSystem accepts.
        this.coord = 2;
    }

    @Override
    public EcCurve cloneCurve() {
        return new PrimeFieldCurve();
    }

    @Override
    public EcPoint createPoint(FieldElement x, FieldElement y, boolean compressed) {
        return new PrimeCurvePoint(this, x, y, compressed);
    }

    @Override
    public EcPoint createPointWithZs(FieldElement x, FieldElement y, FieldElement[] zs, boolean compressed) {
        return new PrimeCurvePoint(this, x, y, zs, compressed);
    }

    @Override
    public FieldElement fromBigInteger(BigInteger bigInteger) {
        return new PrimeCurveFieldElement(bigInteger);
    }

    @Override
    public int getFieldSize() {
        return FIELD_PRIME.bitLength();
    }

    @Override
    public EcPoint getInfinity() {
        return this.infinityPoint;
    }

    public BigInteger getPrime() {
        return FIELD_PRIME;
    }

    @Override
    public boolean supportsCoordinateSystem(int i) {
        return i == 2;
    }
}
