/*
 * Adds one custom accessibility action to a view's node info, so that accessibility services
 * announce a custom label for the click action. The label comes from a string resource, which is
 * read once in the constructor. The action is then added again on every node-info initialisation.
 */
package cn.belvotor.chat.recovery.manager;

import android.content.Context;
import android.view.View;

import androidx.core.view.AccessibilityDelegateCompat;
import androidx.core.view.accessibility.AccessibilityNodeInfoCompat;

public class ActionDelegate extends AccessibilityDelegateCompat {
    public final AccessibilityNodeInfoCompat.AccessibilityActionCompat action;

    public ActionDelegate(Context context, int id) {
        // Action id 16 is the platform's standard click action id, so the action relabels the
        // click rather than adding a new action.
        action = new AccessibilityNodeInfoCompat.AccessibilityActionCompat(16, context.getString(id));
    }

    @Override
    public void onInitializeAccessibilityNodeInfo(View v, AccessibilityNodeInfoCompat info) {
        // The default setup must run first so the node already holds its standard info before the
        // custom action is added to it.
        super.onInitializeAccessibilityNodeInfo(v, info);
        info.addAction(action);
    }
}
