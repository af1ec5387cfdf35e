package cn.belvotor.chat.recovery.manager;

public class RangePair
{
    public final EcPoint first;
    public final EcPoint second;

    public RangePair(EcPoint first, EcPoint second)
    {
        this.first = first;
        this.second = second;
    }

    /**
     * Order matters: first is compared with first and second with second. A null pair or null
     * points throw NullPointerException.
     */
    public boolean sameAs(RangePair pair)
    {
        return pair.getFirst().isEqualTo(this.getFirst())
            && pair.getSecond().isEqualTo(this.getSecond());
    }

    public EcPoint getFirst()
    {
        return first;
    }

    public EcPoint getSecond()
    {
        return second;
    }

    public boolean equals(Object o)
    {
        if (!(o instanceof RangePair))
        {
            return false;
        }

        return sameAs((RangePair)o);
    }

    /**
     * Also order-sensitive, so swapping first and second normally changes the hash, in line with
     * sameAs.
     */
    public int hashCode()
    {
        return first.hashCode() + 37 * second.hashCode();
    }
}
