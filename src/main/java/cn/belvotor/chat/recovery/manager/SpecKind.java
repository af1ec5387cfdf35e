/*
 * An enum with a single constant, DEFAULT.
 */
package cn.belvotor.chat.recovery.manager;

public enum SpecKind {
    DEFAULT
}
