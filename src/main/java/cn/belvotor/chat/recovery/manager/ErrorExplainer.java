/*
 * Adds to ErrorHandler one method taking expected classes and returning objects.
 */
package cn.belvotor.chat.recovery.manager;

public interface ErrorExplainer extends ErrorHandler {
    Object[] explainTypeError(Class[] expectTypes);
}
