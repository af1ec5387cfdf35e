package cn.belvotor.chat.recovery.manager;

/**
 * Marks a value that may be null.
 */
public @interface NullableString {
}
