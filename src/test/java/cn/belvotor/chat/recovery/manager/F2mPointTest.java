/*
 * Checks the binary-field curve code against BouncyCastle's sect239k1. It converts the reference
 * generator into an EcPoint whose second coordinate is lambda, x + y/x. It then builds small
 * multiples with twice, add and twicePlus and compares their affine coordinates with the reference
 * point multiplied by the same scalar. It also checks that negation cancels to infinity and that
 * isValid accepts a computed point and rejects a made-up one.
 */
package cn.belvotor.chat.recovery.manager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.bouncycastle.asn1.x9.X9ECParameters;
import org.bouncycastle.crypto.ec.CustomNamedCurves;
import org.bouncycastle.math.ec.ECPoint;
import org.junit.Test;

import java.math.BigInteger;

/** The lambda-projective sums of F2mPoint on BinaryCurve239 agree with BouncyCastle's sect239k1, and lie on the curve. */
public class F2mPointTest {
    @Test
    public void sumsDoublingsAndNegationMatchTheReferenceCurve() {
        // normalize turns the reference generator into affine form, so its x and y can be read
        // directly.
        X9ECParameters ref = CustomNamedCurves.getByName("sect239k1");
        ECPoint g = ref.getG().normalize();
        BinaryCurve239 curve = new BinaryCurve239();
        FieldElement x = curve.fromBigInteger(g.getAffineXCoord().toBigInteger());
        FieldElement y = curve.fromBigInteger(g.getAffineYCoord().toBigInteger());
        // The point is built from x and lambda = y/x + x rather than from y, with the third
        // argument false.
        EcPoint p = curve.createPoint(x, y.divide(x).add(x), false);

        // 3G is reached two ways, 2P+P and twicePlus(P), and both must give the same affine point.
        assertSame(g.multiply(BigInteger.valueOf(3)), p.twice().add(p));
        assertSame(g.multiply(BigInteger.valueOf(3)), p.twicePlus(p));
        assertSame(g.multiply(BigInteger.valueOf(5)), p.twice().twice().add(p));
        // 7G = 2(3P)+P: twicePlus doubles the 3P result and adds P once.
        assertSame(g.multiply(BigInteger.valueOf(7)), p.twice().add(p).twicePlus(p));
        // 2P plus its negation must be the point at infinity.
        assertTrue(p.twice().add(p.twice().negate()).isInfinity());
        assertTrue(p.twice().add(p).isValid());
        // A lambda equal to x gives y = 0 here; the test expects isValid to reject that point.
        assertFalse(curve.createPoint(x, x, false).isValid());
    }

    /**
     * Normalises the reference point first, because projective BouncyCastle coordinates differ
     * from affine ones until normalised.
     */
    private static void assertSame(ECPoint expected, EcPoint actual) {
        expected = expected.normalize();
        assertEquals(expected.getAffineXCoord().toBigInteger(), actual.getAffineXCoord().toBigInteger());
        assertEquals(expected.getAffineYCoord().toBigInteger(), actual.getAffineYCoord().toBigInteger());
    }
}
