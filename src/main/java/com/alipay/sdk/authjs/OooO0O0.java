package com.alipay.sdk.authjs;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.widget.Toast;

import cn.belvotor.chat.recovery.manager.JsMessageListener;

import java.util.Timer;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Turns JSON calls into messages, runs them on the main thread and answers errors as callback
 * messages.
 */
public class OooO0O0 {
    public JsMessageListener OooO00o;
    public Context OooO0O0;

    public OooO0O0(Context context, JsMessageListener listener) {
        this.OooO0O0 = context;
        this.OooO00o = listener;
    }

    public static JsMessageListener OooO00o(OooO0O0 bridge) {
        return bridge.OooO00o;
    }

    public static a.a_2 OooO0O0(OooO0O0 bridge, a message) {
        return bridge.OooO0oo(message);
    }

    public static void OooO0Oo(OooO0O0 bridge, String clientId, a.a_2 error, boolean direct) throws JSONException {
        bridge.OooO0oO(clientId, error, direct);
    }

    // Sends the error code back to the caller; "direct" hands it to the listener instead of dispatching it.
    public final void OooO0oO(String clientId, a.a_2 error, boolean direct) throws JSONException {
        // An empty clientId leaves no one to answer, so nothing is sent.
        if (!TextUtils.isEmpty(clientId)) {
            JSONObject jSONObject = new JSONObject();
            // The error is sent as its enum ordinal, so reordering the constants changes the codes
            // callers see.
            jSONObject.put("error", error.ordinal());
            a message = new a("callback");
            message.OooO0OO(jSONObject);
            message.OooO0O0(clientId);
            if (direct) {
                this.OooO00o.handleMessage(message);
            } else {
                OooO0OO(message);
            }
        }
    }

    /**
     * Only "toast" does anything. Every other action, and null, still reports NONE_ERROR.
     */
    public final a.a_2 OooO0oo(a message) {
        if (message != null && "toast".equals(message.OooOO0())) {
            OooO(message);
        }
        return a.a_2.NONE_ERROR;
    }

    public static void OooO0o0(Runnable runnable) {
        if (runnable != null) {
            // Runs inline when already on the main thread and posts otherwise, so the runnable
            // always runs on the main looper.
            if (Looper.getMainLooper() == Looper.myLooper()) {
                runnable.run();
            } else {
                new Handler(Looper.getMainLooper()).post(runnable);
            }
        }
    }

    public final void OooO(a message) {
        JSONObject content = message.OooOOO0();
        String optString = content.optString("content");
        int optInt = content.optInt("duration");
        int i = 0;
        // Selects the Toast constant: a duration under 2500 gives LENGTH_SHORT (0), and 2500 or
        // more gives LENGTH_LONG (1).
        if (optInt >= 2500) {
            i = 1;
        }
        Toast.makeText(this.OooO0O0, optString, i).show();
        new Timer().schedule(new OooO0o(this, message), (long) i);
    }

    public void OooO0OO(a message) throws JSONException {
        if (message != null) {
            // A message without an action is answered with INVALID_PARAMETER, straight to the
            // listener.
            if (TextUtils.isEmpty(message.OooOO0())) {
                OooO0oO(message.OooO0o(), a.a_2.INVALID_PARAMETER, true);
            } else {
                OooO0o0(new OooO0OO(this, message));
            }
        }
    }

    /**
     * Needs clientId, param, func and bundleName. A missing field throws, and once clientId is
     * known the caller is answered with RUNTIME_ERROR.
     */
    public void OooO0o(String json) {
        JSONObject params;
        String clientId = null;
        try {
            JSONObject request = new JSONObject(json);
            clientId = request.getString("clientId");
            if (!TextUtils.isEmpty(clientId)) {
                JSONObject param = request.getJSONObject("param");
                params = param instanceof JSONObject ? param : null;
                String func = request.getString("func");
                String bundleName = request.getString("bundleName");
                a message = new a("call");
                message.OooO0oO(bundleName);
                message.OooO(func);
                message.OooO0OO(params);
                message.OooO0O0(clientId);
                OooO0OO(message);
            }
        } catch (Exception unused) {
            if (!TextUtils.isEmpty(clientId)) {
                try {
                    OooO0oO(clientId, a.a_2.RUNTIME_ERROR, true);
                } catch (JSONException unused2) {
                }
            }
        }
    }
}
