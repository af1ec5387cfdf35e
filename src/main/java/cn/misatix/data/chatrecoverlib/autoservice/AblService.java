package cn.misatix.data.chatrecoverlib.autoservice;

import android.accessibilityservice.AccessibilityService;
import android.view.accessibility.AccessibilityEvent;

import cn.belvotor.chat.recovery.manager.ActionCallback;

/**
 * The accessibility service that drives the phone's backup app during an auto-backup: each window
 * change lets the next queued action run.
 */
public class AblService extends AccessibilityService {

    @Override
    public void onAccessibilityEvent(AccessibilityEvent event) {
        ActionCallback.getInstance().runNext();
    }

    @Override
    public void onInterrupt() {
    }
}
