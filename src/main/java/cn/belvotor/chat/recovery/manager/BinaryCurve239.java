/*
 * Configures a Koblitz elliptic curve over the binary field of degree 239, using a trinomial basis
 * with middle term 158, curve coefficients a = 0 and b = 1, a fixed group order and cofactor 4.
 * The constructor builds one shared point at infinity. Field elements and points are produced
 * through the factory overrides, which hand out BinaryFieldElement239 and BinaryPoint239 instances
 * bound to this curve. Only coordinate system 6 is accepted.
 */
package cn.belvotor.chat.recovery.manager;

import java.math.BigInteger;

public class BinaryCurve239 extends EcCurve.Config {

    public static final int COORDINATE_SYSTEM = 6;
    public BinaryPoint239 infinityPoint;

    public BinaryCurve239() {
        // The arguments give the field degree 239 and the trinomial exponents k1 = 158, k2 = k3 =
        // 0, which agree with getM and getK1 through getK3 below.
        super(239, 158, 0, 0);
        // The infinity point is created before a and b are assigned, so it must not depend on
        // them; null x and y mark it as infinity.
        infinityPoint = new BinaryPoint239(this, null, null);


        this.a = fromBigInteger(BigInteger.valueOf(0));
        this.b = fromBigInteger(BigInteger.valueOf(1));
        this.order = new BigInteger(1, HexUtil.fromHex("2000000000000000000000000000005A79FEC67CB6E91F1C1DA800E478A5"));
        this.cofactor = BigInteger.valueOf(4);
        // coord is set to the single value that isCoordinateSupported accepts, so points built
        // here use the only supported system.
        this.coord = COORDINATE_SYSTEM;
    }

    @Override
    public EcCurve cloneCurve() {
        // A clone is a fresh instance with its own infinity point, not a copy that shares state
        // with this one.
        return new BinaryCurve239();
    }

    public boolean isTrinomialBasis() {
        return true;
    }

    @Override
    public boolean isKoblitz() {
        return true;
    }

    public int getM() {
        return 239;
    }

    public int getK1() {
        return 158;
    }

    public int getK2() {
        return 0;
    }

    public int getK3() {
        return 0;
    }

    @Override
    public boolean isCoordinateSupported(int coordinateSystem) {
        return coordinateSystem == 6;
    }


    @Override
    public BigIntegerTransform createMultiplier() {
        return new BinaryMultiplier();
    }

    @Override
    public FieldElement fromBigInteger(BigInteger x) {
        return new BinaryFieldElement239(x);
    }

    @Override
    public int getFieldSize() {
        return 239;
    }

    @Override
    public EcPoint createPoint(FieldElement x, FieldElement y, boolean withCompression) {
        return new BinaryPoint239(this, x, y, withCompression);
    }

    @Override
    public EcPoint createPointWithZs(FieldElement x, FieldElement y, FieldElement[] zs, boolean withCompression) {
        return new BinaryPoint239(this, x, y, zs, withCompression);
    }

    @Override
    public EcPoint getInfinity() {
        return infinityPoint;
    }

}
