package cn.belvotor.chat.recovery.manager;

/**
 * A name and a value; its type and kind tell what the pair stands for.
 */
public abstract class AbstractNamedValue<T extends AbstractNamedValue<T>> {
    public final String name;
    public final String value;

    public AbstractNamedValue(String name, String value) {
        this.name = name;
        this.value = value;
    }

    public abstract ValueType getType();

    public ItemKind getKind() {
        return ItemKind.DEFAULT;
    }
}
