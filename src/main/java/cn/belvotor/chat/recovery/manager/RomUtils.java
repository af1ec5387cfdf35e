/*
 * Brand tests built on one case-insensitive match against Build.MANUFACTURER or Build.BRAND.
 */
package cn.belvotor.chat.recovery.manager;

import android.os.Build;

/**
 * The phone's maker, read from Build: Huawei/Honor, Xiaomi/Redmi, OPPO/vivo/realme/OnePlus.
 */
public class RomUtils {

    /**
     * With no names given the loop never runs and the result is false.
     */
    public static boolean isMaker(String... names) {
        for (String name : names) {
            // Either field may match: a phone reporting brand HONOR passes isHuawei even if its
            // manufacturer string differs.
            if (name.equalsIgnoreCase(Build.MANUFACTURER) || name.equalsIgnoreCase(Build.BRAND)) {
                return true;
            }
        }
        return false;
    }

    public static boolean isHuawei() {
        return isMaker("huawei", "honor");
    }

    public static boolean isXiaomi() {
        return isMaker("xiaomi", "redmi");
    }

    /**
     * isRomTwo and isXiaomi give the same answer.
     */
    public static boolean isRomTwo() {
        return isXiaomi();
    }

    public static boolean isRomThree() {
        return isMaker("oppo", "vivo", "realme", "oneplus");
    }

    /** Huawei phones: the ROM on which the order tab is offered. */
    public static boolean isRestrictedRom() {
        return isHuawei();
    }

    public static com.blankj.utilcode.util.RomUtils.RomInfo getRomInfo() {
        return com.blankj.utilcode.util.RomUtils.getRomInfo();
    }
}
