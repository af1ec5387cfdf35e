package com.alipay.sdk.auth;

/**
 * Runs the script in the activity's web view through a javascript: URL, and ignores any failure.
 */
public class OooO0OO implements Runnable {
    public final AuthActivity o0OOoO;
    public final String o0OOoO0o;

    public OooO0OO(AuthActivity authActivity, String script) {
        this.o0OOoO = authActivity;
        this.o0OOoO0o = script;
    }

    @Override
    public void run() {
        try {
            AuthActivity.OooOOOo(this.o0OOoO).loadUrl("javascript:" + this.o0OOoO0o);
        } catch (Exception unused) {
        }
    }
}
