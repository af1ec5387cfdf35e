/*
 * An enum with one constant, so DEFAULT is the only value.
 */
package cn.belvotor.chat.recovery.manager;

public enum ValueType {
    DEFAULT
}
