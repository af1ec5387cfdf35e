/*
 * A name and string value pair that reports the DEFAULT value type.
 */
package cn.belvotor.chat.recovery.manager;

public class NamedValue
        extends AbstractNamedValue<NamedValue> {

    public NamedValue(String name, String value) {
        super(name, value);
    }

    @Override
    public ValueType getType() {
        return ValueType.DEFAULT;
    }
}
