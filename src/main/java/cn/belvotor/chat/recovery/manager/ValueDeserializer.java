/*
 * Contract for turning an object into a given Type, with supports checking a class.
 */
package cn.belvotor.chat.recovery.manager;

import java.lang.reflect.Type;

public interface ValueDeserializer {
    boolean supports(Class<?> clazz);

    Object deserialize(Object obj, Type type);
}
