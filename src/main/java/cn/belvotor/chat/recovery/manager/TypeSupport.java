package cn.belvotor.chat.recovery.manager;

/**
 * The types that pass through a converter unchanged: strings, numbers, booleans and characters.
 */
public class TypeSupport {
    public static boolean isSupported(Class<?> clazz) {
        return clazz.isPrimitive() || clazz == String.class || Number.class.isAssignableFrom(clazz)
                || clazz == Boolean.class || clazz == Character.class;
    }
}
