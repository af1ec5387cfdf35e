/*
 * Implements Engine without adding or overriding any members.
 */
package cn.belvotor.chat.recovery.manager;

public class DefaultEngine implements Engine {
}
