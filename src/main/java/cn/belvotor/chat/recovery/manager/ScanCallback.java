/*
 * Callback for a scan, receiving lists of accessibility nodes and a finish signal.
 */
package cn.belvotor.chat.recovery.manager;

import android.view.accessibility.AccessibilityNodeInfo;

import java.util.List;

public interface ScanCallback {
    void onNodesFound(List<AccessibilityNodeInfo> nodes);
    void onFinished();
}
