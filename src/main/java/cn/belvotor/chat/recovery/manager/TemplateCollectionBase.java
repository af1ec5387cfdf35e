/*
 * An ErrorHandler subtype that declares no members of its own.
 */
package cn.belvotor.chat.recovery.manager;

public interface TemplateCollectionBase extends ErrorHandler {
}
