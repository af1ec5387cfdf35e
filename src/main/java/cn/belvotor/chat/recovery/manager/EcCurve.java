package cn.belvotor.chat.recovery.manager;

import java.math.BigInteger;

/**
 * An elliptic curve: its coefficients a and b, the group order and cofactor, and the coordinate
 * system its points use (0 affine, 2 Jacobian, 6 lambda-projective).
 */
public abstract class EcCurve {
    public static final int COORD_AFFINE = 0;
    public static final int COORD_JACOBIAN = 2;

    protected FieldElement a, b;
    protected BigInteger order, cofactor;
    protected int coord = COORD_AFFINE;

    public abstract FieldElement fromBigInteger(BigInteger x);

    public abstract int getFieldSize();

    public abstract EcCurve cloneCurve();

    public abstract EcPoint createPoint(FieldElement x, FieldElement y, boolean withCompression);

    public abstract EcPoint createPointWithZs(FieldElement x, FieldElement y, FieldElement[] zs, boolean withCompression);

    public abstract EcPoint getInfinity();

    public FieldElement getA() {
        return a;
    }

    public FieldElement getB() {
        return b;
    }

    public int getCoordinateSystem() {
        return coord;
    }

    /**
     * The curve makes the elements of its own field.
     */
    public EcCurve getFieldFactory() {
        return this;
    }

    public FieldElement getOne() {
        return fromBigInteger(BigIntegerConstants.ONE);
    }

    /**
     * Curve over GF(2^m) with the reduction polynomial x^m + x^k3 + x^k2 + x^k1 + 1 (k2 = k3 = 0 for
     * a trinomial).
     */
    public abstract static class Config extends EcCurve {
        protected final int m, k1, k2, k3;

        protected Config(int m, int k1, int k2, int k3) {
            this.m = m;
            this.k1 = k1;
            this.k2 = k2;
            this.k3 = k3;
        }

        public abstract BigIntegerTransform createMultiplier();

        /**
         * A Koblitz curve has b = 1 and a = 0 or 1.
         */
        public boolean isKoblitz() {
            return order != null && cofactor != null && b.isOne() && (a.isZero() || a.isOne());
        }

        public boolean isCoordinateSupported(int coordinateSystem) {
            return coordinateSystem == COORD_AFFINE;
        }

        @Override
        public int getFieldSize() {
            return m;
        }
    }

    /**
     * Curve over the prime field GF(q).
     */
    public abstract static class PrimeFieldBase extends EcCurve {
        protected final BigInteger q;

        protected PrimeFieldBase(BigInteger q) {
            this.q = q;
        }

        public boolean supportsCoordinateSystem(int coordinateSystem) {
            return coordinateSystem == COORD_AFFINE;
        }

        @Override
        public int getFieldSize() {
            return q.bitLength();
        }
    }
}
