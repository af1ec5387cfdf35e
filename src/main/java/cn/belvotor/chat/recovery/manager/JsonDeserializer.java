package cn.belvotor.chat.recovery.manager;

import java.lang.reflect.Type;

/**
 * 把 JSON 值转成指定类型的 Java 对象
 */
public interface JsonDeserializer {
    boolean canConvert(Class<?> cls);

    Object convert(Object jsonValue, Type type);
}
