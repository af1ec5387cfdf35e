package com.alipay.sdk.auth;

import cn.belvotor.chat.recovery.manager.JsMessageListener;

import com.alipay.sdk.authjs.a;

/**
 * Forwards every bridge message, unfiltered, to the activity's static handler.
 */
public class OooO0O0 implements JsMessageListener {
    public final AuthActivity OooO00o;

    public OooO0O0(AuthActivity authActivity) {
        this.OooO00o = authActivity;
    }

    @Override
    public void handleMessage(a message) {
        AuthActivity.OooO0O0(this.OooO00o, message);
    }
}
