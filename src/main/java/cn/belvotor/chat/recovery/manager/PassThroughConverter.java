/*
 * Serializes and deserializes by returning the same object reference unchanged. supports defers to
 * TypeSupport.isSupported, and deserialize ignores the target type.
 */
package cn.belvotor.chat.recovery.manager;

import java.lang.reflect.Type;

public final class PassThroughConverter implements ValueDeserializer, ValueSerializer {
    @Override
    public final boolean supports(Class<?> clazz) {
        return TypeSupport.isSupported(clazz);
    }

    @Override
    public final Object deserialize(Object obj, Type type) {
        return obj;
    }

    @Override
    public final Object serialize(Object obj) {
        return obj;
    }
}
