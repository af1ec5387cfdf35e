/*
 * Declares an empty abstract class with no fields or methods.
 */
package cn.belvotor.chat.recovery.manager;

public abstract class AbstractBase {}
