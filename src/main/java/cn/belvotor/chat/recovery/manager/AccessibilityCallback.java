/*
 * Callback contract that receives accessibility nodes one at a time, then a completion signal.
 */
package cn.belvotor.chat.recovery.manager;

import android.view.accessibility.AccessibilityNodeInfo;

public interface AccessibilityCallback {

    void onNodeFound(AccessibilityNodeInfo node);

    void onComplete();
}
