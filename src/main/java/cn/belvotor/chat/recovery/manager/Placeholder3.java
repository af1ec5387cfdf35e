/*
 * Declares an empty final class with no fields or methods.
 */
package cn.belvotor.chat.recovery.manager;

public final class Placeholder3 {
}
