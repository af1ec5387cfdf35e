/*
 * Static helper whose register method accepts an AccessibilityCallback for node delivery.
 */
package cn.belvotor.chat.recovery.manager;

public final class AccessibilityHelper {

    public static void register(AccessibilityCallback callback) {
    }
}
