/*
 * Single-method callback; onStart takes no arguments and returns nothing.
 */
package cn.belvotor.chat.recovery.manager;

public interface LifecycleCallback {
    void onStart();
}
