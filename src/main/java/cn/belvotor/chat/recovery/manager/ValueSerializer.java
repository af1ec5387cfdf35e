/*
 * Contract for converting an object to another form, with supports checking a class.
 */
package cn.belvotor.chat.recovery.manager;

public interface ValueSerializer {
    boolean supports(Class<?> clazz);

    Object serialize(Object obj);
}
