// Stand-in for the Pangle ad SDK (not served here): delivers a plain placeholder ad view or an error.
package com.bytedance.sdk.openadsdk;

import android.content.Context;

public class TTAdManager {
    public TTAdNative createAdNative(Context context) {
        return new TTAdNative(context);
    }
}
