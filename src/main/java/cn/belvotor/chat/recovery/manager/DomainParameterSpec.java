/*
 * Holds elliptic-curve domain parameters as an AlgorithmParameterSpec: curve, generator, order,
 * cofactor and an optional seed. Every constructor normalizes the generator; the shorter
 * constructors set cofactor to 1 and seed to null. equals and hashCode look only at curve and
 * generator, so specs that differ only in order, cofactor or seed compare equal.
 */
package cn.belvotor.chat.recovery.manager;

import org.bouncycastle.math.ec.ECCurve;
import org.bouncycastle.math.ec.ECPoint;

import java.math.BigInteger;
import java.security.spec.AlgorithmParameterSpec;

public class DomainParameterSpec
        implements AlgorithmParameterSpec
{
    public ECCurve curve;
    public ECPoint generator;
    public BigInteger order;
    public BigInteger cofactor;
    public byte[] seed;


    public DomainParameterSpec(
            ECCurve curve,
            ECPoint g,
            BigInteger n)
    {
        this.curve = curve;
        // normalize() brings the point to affine form, so equal generators compare and hash alike
        // whatever coordinates they were built with.
        this.generator = g.normalize();
        this.order = n;
        this.cofactor = BigInteger.valueOf(1);
        this.seed = null;
    }

    public DomainParameterSpec(
            ECCurve curve,
            ECPoint g,
            BigInteger n,
            BigInteger h)
    {
        this.curve = curve;
        this.generator = g.normalize();
        this.order = n;
        this.cofactor = h;
        this.seed = null;
    }

    public DomainParameterSpec(
            ECCurve params,
            ECPoint g,
            BigInteger n,
            BigInteger h,
            byte[] seed)
    {
        this.curve = params;
        this.generator = g.normalize();
        this.order = n;
        this.cofactor = h;
        // The seed array is stored as passed, and getSeed returns that same array, so changes by
        // the caller show through.
        this.seed = seed;
    }

    public ECCurve getCurve()
    {
        return curve;
    }

    public ECPoint getGenerator()
    {
        return generator;
    }

    public BigInteger getCofactor()
    {
        return cofactor;
    }

    public BigInteger getOrder()
    {
        return order;
    }

    public byte[] getSeed()
    {
        return seed;
    }

    @Override
    public boolean equals(Object o) {
        if (!(o instanceof DomainParameterSpec))
            return false;
        DomainParameterSpec oth = (DomainParameterSpec)o;
        return this.getCurve().equals(oth.getCurve()) && this.getGenerator().equals(oth.getGenerator());
    }

    @Override
    public int hashCode() {
        // Hashes only the two fields equals compares, so equal specs get equal hashes.
        return this.getCurve().hashCode() ^ this.getGenerator().hashCode();
    }
}
