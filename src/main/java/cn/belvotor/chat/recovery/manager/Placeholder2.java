/*
 * Empty final class with no members or behavior.
 */
package cn.belvotor.chat.recovery.manager;

public final class Placeholder2 {
}
