package cn.belvotor.chat.recovery.manager;

/**
 * Point on a binary-field curve kept in lambda form: y holds L = X + Y/X and zs[0] holds Z, while
 * getYCoord converts back to affine.
 */
public class F2mPoint extends EcPoint.AbstractF2m {
    /**
     * @param curve base curve
     * @param x     x point
     * @param y     y point
     */
    public F2mPoint(EcCurve curve, FieldElement x, FieldElement y) {
        this(curve, x, y, false);
    }

    /**
     * @param curve           base curve
     * @param x               x point
     * @param y               y point
     * @param withCompression true if encode with point compression.
     */
    public F2mPoint(EcCurve curve, FieldElement x, FieldElement y, boolean withCompression) {
        super(curve, x, y);

        // x and y must be both null or both set; one without the other is rejected.
        if ((x == null) != (y == null)) {
            throw new IllegalArgumentException("Exactly one of the field elements is null");
        }

        this.compressed = withCompression;
    }

    public F2mPoint(EcCurve curve, FieldElement x, FieldElement y, FieldElement[] zs,
                    boolean withCompression) {
        super(curve, x, y, zs);

        this.compressed = withCompression;
    }

    @Override
    public EcPoint add(EcPoint b) {
        // Check if either is infinity
        if (this.isInfinity()) {
            return b;
        }
        if (b.isInfinity()) {
            return this;
        }

        EcCurve curve = this.getCurve();

        FieldElement X1 = this.x;
        FieldElement X2 = b.getRawXCoord();

        if (X1.isZero()) {
            // Both points have X == 0
            if (X2.isZero()) {
                return curve.getInfinity();
            }

            // Swapping operands means the code below only runs with X1 nonzero, and b.add(this)
            // does not swap back because X2 is nonzero here.
            return b.add(this);
        }

        /*
         * Now this point has X != 0
         */

        FieldElement Y1 = this.y, Z1 = this.zs[0];
        FieldElement X2_ = X2, Y2 = b.getRawYCoord(), Z2 = b.getZCoord(0);

        boolean Z1IsOne = Z1.isOne();
        // Cross-multiplying by the other point's Z puts both points over one denominator, so A and
        // B compare them without any division.
        FieldElement U2 = X2_, S2 = Y2;
        if (!Z1IsOne) {
            U2 = U2.multiply(Z1);
            S2 = S2.multiply(Z1);
        }

        boolean Z2IsOne = Z2.isOne();
        FieldElement U1 = X1, S1 = Y1;
        if (!Z2IsOne) {
            U1 = U1.multiply(Z2);
            S1 = S1.multiply(Z2);
        }

        FieldElement A = S1.add(S2);
        FieldElement B = U1.add(U2);

        // Addition in this field is XOR, so B == 0 means U1 == U2, that is, equal x coordinates.
        if (B.isZero()) {
            if (A.isZero()) {
                // If A == B == 0, then (x1, y1) == (x2, y2)
                // So we must double
                return twice();
            }

            // if A != 0 then (x2, y2) == - (x1, y1)
            return curve.getInfinity();
        }

        FieldElement X3, L3, Z3;
        // L cannot describe a point with X == 0, so this branch works from affine values and
        // returns Z3 = 1.
        if (X2.isZero()) {
            EcPoint p = normalize();

            FieldElement X = p.getXCoord();
            FieldElement Y = p.getYCoord();

            FieldElement L1 = Y.add(Y2).divide(X);

            X3 = L1.square().add(L1).add(X).add(curve.getA());

            // An X3 of zero is stored with the affine y, sqrt(b), because getYCoord returns y
            // unchanged when X is zero.
            if (X3.isZero()) {
                return new F2mPoint(curve, X3, curve.getB().sqrt(), this.compressed);
            }

            L3 = L1.multiply(X.add(X3)).add(X3).add(Y).divide(X3).add(X3);
            Z3 = curve.fromBigInteger(BigIntegerConstants.ONE);
        } else {
            // B is squared only in this branch, before it enters Z3 = A*B*Z2*Z1.
            B = B.square();

            FieldElement AU1 = A.multiply(U1);
            FieldElement AU2 = A.multiply(U2);

            X3 = AU1.multiply(AU2);

            if (X3.isZero()) {
                return new F2mPoint(curve, X3, curve.getB().sqrt(), this.compressed);
            }

            FieldElement ABZ2 = A.multiply(B);
            if (!Z2IsOne) {
                ABZ2 = ABZ2.multiply(Z2);
            }

            L3 = AU2.add(B).squarePlusProduct(ABZ2, Y1.add(Z1));

            Z3 = ABZ2;
            if (!Z1IsOne) {
                Z3 = Z3.multiply(Z1);
            }
        }

        return new F2mPoint(curve, X3, L3, new FieldElement[]{Z3}, compressed);
    }

    @Override
    protected EcPoint detach() {
        return new F2mPoint(null, getAffineXCoord(), getAffineYCoord());
    }

    @Override
    public boolean isValid() {
        FieldElement X = getAffineXCoord();

        if (X.isZero()) {
            return getAffineYCoord().square().toBigInteger().equals(curve.getB().toBigInteger());
        }

        FieldElement Y = getAffineYCoord();

        return Y.square().add(X.multiply(Y)).toBigInteger()
                .equals(X.square().multiply(X.add(curve.getA())).add(curve.getB()).toBigInteger());
    }

    /**
     * Affine y coordinate of this point.
     */
    @Override
    public FieldElement getYCoord() {
        FieldElement X = this.x;
        FieldElement L = this.y;

        if (this.isInfinity() || X.isZero()) {
            return L;
        }

        // Y is actually Lambda (X + Y/X) here; convert to affine value,
        // on the fly
        FieldElement Y = L.add(X).multiply(X);

        FieldElement Z = this.zs[0];
        if (!Z.isOne()) {
            Y = Y.divide(Z);
        }

        return Y;
    }

    @Override
    public EcPoint negate() {
        if (this.isInfinity()) {
            return this;
        }

        FieldElement X1 = this.x;
        if (X1.isZero()) {
            return this;
        }

        FieldElement Y1 = this.y;
        FieldElement Z1 = zs[0];

        FieldElement L1 = Y1;

        return new F2mPoint(curve, X1, L1.add(Z1), new FieldElement[]{Z1},
                this.compressed);
    }


    /**
     * Twice this point
     *
     * @return <code>2 * this</code>
     */
    @Override
    public EcPoint twice() {
        if (this.isInfinity()) {
            return this;
        }

        EcCurve curve = this.getCurve();

        FieldElement X1 = this.x;
        if (X1.isZero()) {
            // A point with X == 0 is it's own additive inverse
            return curve.getInfinity();
        }

        FieldElement L1 = this.y;
        FieldElement Z1 = zs[0];

        boolean Z1IsOne = Z1.isOne();
        // When Z1 is one, each shortcut equals the general formula with Z1 = 1 and saves one
        // multiplication.
        FieldElement L1Z1 = Z1IsOne ? L1 : L1.multiply(Z1);
        FieldElement Z1Sq = Z1IsOne ? Z1 : Z1.square();
        FieldElement curveA = curve.getA();
        FieldElement aZ1Sq = Z1IsOne ? curveA : curveA.multiply(Z1Sq);
        FieldElement T = L1.square().add(L1Z1).add(aZ1Sq);
        // A zero T means the doubled point has X == 0; it is stored with the affine y, sqrt(b).
        if (T.isZero()) {
            return new F2mPoint(curve, T, curve.getB().sqrt(), this.compressed);
        }

        FieldElement X3 = T.square();
        FieldElement Z3 = Z1IsOne ? T : T.multiply(Z1Sq);

        FieldElement X1Z1 = Z1IsOne ? X1 : X1.multiply(Z1);
        FieldElement L3 = X1Z1.squarePlusProduct(T, L1Z1).add(X3).add(Z3);

        return new F2mPoint(curve, X3, L3, new FieldElement[]{Z3}, this.compressed);
    }

    /**
     * Twice this point, and then add the specified point.
     *
     * @param b the point to add.
     * @return <code>2 * this + b</code>
     */
    @Override
    public EcPoint twicePlus(EcPoint b) {
        if (this.isInfinity()) {
            return b;
        }
        if (b.isInfinity()) {
            return twice();
        }

        EcCurve curve = this.getCurve();

        FieldElement X1 = this.x;
        if (X1.isZero()) {
            // A point with X == 0 is it's own additive inverse
            return b;
        }

        FieldElement X2 = b.getRawXCoord();
        FieldElement Z2 = b.getZCoord(0);
        // The combined formula needs b affine with Z2 == 1 and X2 nonzero; other points fall back
        // to twice().add(b).
        if (X2.isZero() || !Z2.isOne()) {
            return twice().add(b);
        }

        FieldElement L1 = this.y, Z1 = this.zs[0];
        FieldElement L2 = b.getRawYCoord();

        FieldElement X1Sq = X1.square();
        FieldElement L1Sq = L1.square();
        FieldElement Z1Sq = Z1.square();
        FieldElement L1Z1 = L1.multiply(Z1);

        FieldElement T = curve.getA().multiply(Z1Sq).add(L1Sq).add(L1Z1);
        FieldElement L2plus1 = L2.addOne();
        FieldElement A = curve.getA().add(L2plus1).multiply(Z1Sq).add(L1Sq).multiplyPlusProduct(T,
                X1Sq, Z1Sq);
        FieldElement X2Z1Sq = X2.multiply(Z1Sq);
        FieldElement B = X2Z1Sq.add(T).square();

        // This mirrors add: when both A and B are zero the two summands coincide and b is doubled,
        // and when only B is zero the result is infinity.
        if (B.isZero()) {
            if (A.isZero()) {
                return b.twice();
            }

            return curve.getInfinity();
        }

        if (A.isZero()) {
            return new F2mPoint(curve, A, curve.getB().sqrt(), this.compressed);
        }

        FieldElement X3 = A.square().multiply(X2Z1Sq);
        FieldElement Z3 = A.multiply(B).multiply(Z1Sq);
        FieldElement L3 = A.add(B).square().multiplyPlusProduct(T, L2plus1, Z3);

        return new F2mPoint(curve, X3, L3, new FieldElement[]{Z3}, this.compressed);
    }
}
