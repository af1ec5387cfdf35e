package com.alipay.sdk.authjs;

import java.util.TimerTask;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Sends the listener a callback carrying toastCallBack "true" for the original message's OooO0o()
 * value. It runs on the Timer's own thread, not the main thread.
 */
public class OooO0o extends TimerTask {
    public final OooO0O0 o0OOoO;
    public final a o0OOoO0o;

    public OooO0o(OooO0O0 bridge, a message) {
        this.o0OOoO = bridge;
        this.o0OOoO0o = message;
    }

    @Override
    public void run() {
        JSONObject jSONObject = new JSONObject();
        try {
            jSONObject.put("toastCallBack", "true");
        } catch (JSONException unused) {
        }
        a message = new a("callback");
        message.OooO0O0(this.o0OOoO0o.OooO0o());
        message.OooO0OO(jSONObject);
        OooO0O0.OooO00o(this.o0OOoO).handleMessage(message);
    }
}
