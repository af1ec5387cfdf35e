// Stand-in for the Pangle ad SDK (not served here): delivers a plain placeholder ad view or an error.
package com.bytedance.sdk.openadsdk;

public interface TTAdDislike {
    interface DislikeInteractionCallback {
        void onShow();

        void onSelected(int position, String value, boolean enforce);

        void onCancel();
    }
}
