package com.alipay.sdk.auth;

import android.content.DialogInterface;

/**
 * Positive dialog action: sets the activity flag to true, calls proceed on the held handler, then
 * closes the dialog.
 */
public class OooO implements DialogInterface.OnClickListener {
    public final OooO0o o0OOoO0o;

    public OooO(OooO0o errorPrompt) {
        this.o0OOoO0o = errorPrompt;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        AuthActivity.OooOO0o(this.o0OOoO0o.o0OOoO.this$0, true);
        this.o0OOoO0o.o0OOoO0o.proceed();
        dialogInterface.dismiss();
    }
}
