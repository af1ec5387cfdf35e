package cn.belvotor.chat.recovery.manager;

public class ObjectUtils {
    // Class name and identity hash, as Object.toString would give them.
    public static String identityName(Object object) {
        return object.getClass().getName() + "@" + Integer.toHexString(System.identityHashCode(object));
    }
}
