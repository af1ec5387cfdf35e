/*
 * Wraps an array as a fixed-size List that writes through to the array.
 */
package cn.belvotor.chat.recovery.manager;

import java.util.Arrays;
import java.util.List;

public class ArrayListUtils {
    public static <T> List<T> toList(T[] entityList) {
        return Arrays.asList(entityList);
    }
}
