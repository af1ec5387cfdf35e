/*
 * Two-valued kind marker: DEFAULT or PROXY.
 */
package cn.belvotor.chat.recovery.manager;

public enum ItemKind {
    DEFAULT, PROXY
}
