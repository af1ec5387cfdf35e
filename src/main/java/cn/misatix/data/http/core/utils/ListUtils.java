/*
 * Tests a list of any element type for being null or empty in one call.
 */
package cn.misatix.data.http.core.utils;

import java.util.List;

public class ListUtils {

    public static boolean isNullOrEmpty(List<?> list) {
        return list == null || list.isEmpty();
    }
}
