package cn.belvotor.chat.recovery.manager;

/**
 * Marks a value that is never null.
 */
public @interface NonNull3 {
}
