package cn.misatix.data.http.core.utils;

import cn.misatix.data.http.core.utils.sp.SPUserAccountNumUtil;

/**
 * Free recoveries granted in check mode: 3 until the server's account counts say otherwise, one
 * used per recovery.
 */
public class SimplifyAccountNumUtil {
    public static final String TYPE_RECOVER_FREE_NUM = "type_recover_free_num";

    public static int getRecoverFreeNum() {
        return SPUserAccountNumUtil.get(TYPE_RECOVER_FREE_NUM, 3);
    }

    public static void recordRecoverFreeNumOfCheckMode() {
        int num = getRecoverFreeNum();
        if (num > 0) {
            SPUserAccountNumUtil.set(TYPE_RECOVER_FREE_NUM, num - 1);
        }
    }
}
