/*
 * Multiplies an object's hash code by 31, with null counting as zero, then adds the value.
 */
package cn.belvotor.chat.recovery.manager;

public class HashUtil {
    public static int hash(Object object, int value) {
        return 31 * (object == null ? 0 : object.hashCode()) + value;
    }
}
