package cn.belvotor.chat.recovery.manager;

/**
 * A key's value.
 */
public interface KeyMaterial {
    Object getValue();
}
