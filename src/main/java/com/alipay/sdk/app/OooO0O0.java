package com.alipay.sdk.app;

import android.app.Activity;

/**
 * When run, finishes the held activity on whichever thread executes it.
 */
public final class OooO0O0 implements Runnable {
    public final Activity o0OOoO0o;

    public OooO0O0(Activity activity) {
        this.o0OOoO0o = activity;
    }

    @Override
    public void run() {
        this.o0OOoO0o.finish();
    }
}
