/*
 * Merges the result and status callback contracts into one type, adding no methods.
 */
package cn.belvotor.chat.recovery.manager;

public abstract interface DualChannel extends ResultCallback, StatusCallback
{
}
