/*
 * Message holding a short array, passed through ArrayHashUtils.copyShorts both when stored and
 * when read back.
 */
package cn.belvotor.chat.recovery.manager;

public class ShortArrayValue
    extends MessageBase2
{
    public final short[] values;

    public ShortArrayValue(
        short[] values)
    {
        super(true);

        this.values = ArrayHashUtils.copyShorts(values);
    }

    public short[] getValues()
    {
        return ArrayHashUtils.copyShorts(values);
    }
}
