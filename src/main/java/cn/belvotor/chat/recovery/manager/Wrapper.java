package cn.belvotor.chat.recovery.manager;

/**
 * Holds the object a model wraps.
 */
public class Wrapper {
    public final Object source;

    public Wrapper(Object source) {
        this.source = source;
    }
}
