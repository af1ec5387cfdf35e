/*
 * Declares an empty final class that has no members.
 */
package cn.belvotor.chat.recovery.manager;

public final class UnusedHolder {
}
