package com.alipay.sdk.auth;

import android.content.DialogInterface;

import cn.belvotor.chat.recovery.manager.AuthResultSender;

/**
 * Negative dialog action: cancels the handler, clears the flag, sends resultCode 150, then
 * finishes the activity.
 */
public class OooOO0 implements DialogInterface.OnClickListener {
    public final OooO0o o0OOoO0o;

    public OooOO0(OooO0o errorPrompt) {
        this.o0OOoO0o = errorPrompt;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        this.o0OOoO0o.o0OOoO0o.cancel();
        AuthActivity.OooOO0o(this.o0OOoO0o.o0OOoO.this$0, false);
        // Appends the fixed code to the activity's base string, so a base "x" becomes
        // "x?resultCode=150".
        String str = AuthActivity.OooO0oo(this.o0OOoO0o.o0OOoO.this$0) + "?resultCode=" + 150;
        AuthResultSender.sendResult(this.o0OOoO0o.o0OOoO.this$0, str);
        this.o0OOoO0o.o0OOoO.this$0.finish();
    }
}
