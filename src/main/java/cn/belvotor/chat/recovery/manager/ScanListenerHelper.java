/*
 * attachListener ignores its callback entirely: nothing is stored and no method is called.
 */
package cn.belvotor.chat.recovery.manager;

public final class ScanListenerHelper {

    public static void attachListener(ScanCallback scanCallback) {
        // 空实现
    }
}
