package cn.belvotor.chat.recovery.manager;

/**
 * a RC5 key.
 */
public class RC5KeyParameters
    implements Marker
{
    public byte[]  key;
    public int     rounds;

    /**
     * Create a RC5 secret key.
     *
     * @param key the key bytes.
     * @param rounds the number of rounds.
     * @exception IllegalArgumentException if the length of the key is greater than 255 bytes.
     */
    public RC5KeyParameters(
        byte[]    key,
        int       rounds)
    {
        // RC5 allows at most 255 key bytes; an empty key passes this check, and a null key throws
        // NullPointerException.
        if (key.length > 255)
        {
            throw new IllegalArgumentException("RC5 key length can be no greater than 255");
        }

        // The bytes are copied so later changes to the caller's array leave this key unchanged.
        this.key = new byte[key.length];
        this.rounds = rounds;

        System.arraycopy(key, 0, this.key, 0, key.length);
    }

    public byte[] getKey()
    {
        return key;
    }

    public int getRounds()
    {
        return rounds;
    }
}
