package cn.belvotor.chat.recovery.manager;

/**
 * A name and a value of some kind.
 */
public abstract class KeyValueSpec<T extends KeyValueSpec<T>> {
    public final String name;
    public final String value;

    public KeyValueSpec(String name, String value) {
        this.name = name;
        this.value = value;
    }

    public abstract SpecKind getKind();
}
