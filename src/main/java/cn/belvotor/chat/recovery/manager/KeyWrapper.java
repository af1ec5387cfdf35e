/*
 * Pairs a KeyMaterial with a KeyEncoder. encodeKey passes the key's current value to whichever
 * encoder the public fields hold at call time.
 */
package cn.belvotor.chat.recovery.manager;

public class KeyWrapper
{
    public KeyMaterial key;
    public KeyEncoder encoder;

    public KeyWrapper(KeyMaterial key, KeyEncoder encoder)
    {
        this.key = key;
        this.encoder = encoder;
    }

    public byte[] encodeKey()
    {
        return encoder.encode(key.getValue());
    }

    public KeyMaterial getKey()
    {
        return key;
    }
}
