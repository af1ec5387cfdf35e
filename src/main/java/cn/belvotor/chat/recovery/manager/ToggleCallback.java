/*
 * Single-method callback reporting the new open or closed state as a boolean.
 */
package cn.belvotor.chat.recovery.manager;

public interface ToggleCallback {
    void onChanged(boolean isOpen);
}
