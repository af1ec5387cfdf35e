// Stand-in for the Alipay SDK (not served here): no Alipay sign-in; every authorisation answers cancelled.
package com.alipay.sdk.app;

import android.app.Activity;

public class AuthTask {
    public final Activity activity;

    public AuthTask(Activity activity) {
        this.activity = activity;
    }

    public static void OooO0Oo(AuthTask authTask) {
    }
}
