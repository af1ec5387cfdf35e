package com.alipay.sdk.authjs;

import org.json.JSONException;

/**
 * Main-thread task that runs the message through the bridge and sends any error other than
 * NONE_ERROR directly to the listener.
 */
public class OooO0OO implements Runnable {
    public final OooO0O0 o0OOoO;
    public final a o0OOoO0o;

    public OooO0OO(OooO0O0 bridge, a message) {
        this.o0OOoO = bridge;
        this.o0OOoO0o = message;
    }

    @Override
    public void run() {
        a.a_2 error = OooO0O0.OooO0O0(this.o0OOoO, this.o0OOoO0o);
        if (error != a.a_2.NONE_ERROR) {
            try {
                OooO0O0.OooO0Oo(this.o0OOoO, this.o0OOoO0o.OooO0o(), error, true);
            } catch (JSONException unused) {
            }
        }
    }
}
