package cn.belvotor.chat.recovery.manager;

/**
 * Makes the formats that parse and print template values.
 */
public abstract class ValueFormatFactory {
}
