/*
 * Final class with no members, holding no state or behavior.
 */
package cn.belvotor.chat.recovery.manager;

public final class EmptyHolder {
}
