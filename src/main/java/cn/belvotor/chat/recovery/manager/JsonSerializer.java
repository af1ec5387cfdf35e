package cn.belvotor.chat.recovery.manager;

/**
 * 把 Java 对象转成 JSON 值
 */
public interface JsonSerializer {
    Object toList(Object target);

    boolean canConvert(Class<?> cls);
}
