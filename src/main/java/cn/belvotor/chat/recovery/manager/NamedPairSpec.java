/*
 * Name and value pair spec whose kind is always DEFAULT.
 */
package cn.belvotor.chat.recovery.manager;

public class NamedPairSpec
    extends KeyValueSpec<NamedPairSpec>
{
    public NamedPairSpec(String name, String value)
    {
        // The name and value are stored by the generic superclass.
        super(name, value);
    }

    @Override
    public SpecKind getKind() {
        return SpecKind.DEFAULT;
    }

}
