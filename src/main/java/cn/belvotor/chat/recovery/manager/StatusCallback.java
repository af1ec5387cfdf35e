/*
 * A marker interface that declares no methods.
 */
package cn.belvotor.chat.recovery.manager;

public interface StatusCallback {
}
