/*
 * Immutable pair of elliptic-curve points, compared point by point in order.
 */
package cn.belvotor.chat.recovery.manager;

import org.bouncycastle.math.ec.ECPoint;

public class RangePair
{
    public final ECPoint first;
    public final ECPoint second;

    public RangePair(ECPoint first, ECPoint second)
    {
        this.first = first;
        this.second = second;
    }

    /**
     * Compares each point with that point's own equals.
     */
    public boolean sameAs(RangePair pair)
    {
        return pair.getFirst().equals(this.getFirst())
            && pair.getSecond().equals(this.getSecond());
    }

    public ECPoint getFirst()
    {
        return first;
    }

    public ECPoint getSecond()
    {
        return second;
    }

    /**
     * Order matters: (A, B) differs from (B, A). To match, hashCode weights the second point by
     * 37.
     */
    public boolean equals(Object o)
    {
        if (!(o instanceof RangePair))
        {
            return false;
        }

        return sameAs((RangePair)o);
    }

    public int hashCode()
    {
        return first.hashCode() + 37 * second.hashCode();
    }
}
