package cn.belvotor.chat.recovery.manager;

/**
 * What a lookup found: a source object, or nothing.
 */
public final class ResolvedValue {
    public static final ResolvedValue EMPTY = new ResolvedValue(null);
    public final Object source;

    public ResolvedValue(Object source) {
        this.source = source;
    }

    public static ResolvedValue empty() {
        return EMPTY;
    }
}
