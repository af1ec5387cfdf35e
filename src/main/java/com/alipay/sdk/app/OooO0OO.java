package com.alipay.sdk.app;

import cn.belvotor.chat.recovery.manager.H5PayResult;

/**
 * Runs h5Pay on the executing thread and forwards its result, unchanged, to the callback. Both the
 * payment and the callback therefore run on that thread.
 */
public class OooO0OO implements Runnable {
    public final H5PayCallback o0OOoOO;
    public final PayTask o0OOoOOO;
    public final String o0OOoO0o;
    public final boolean o0OOoO;

    public OooO0OO(PayTask payTask, String url, boolean showLoading, H5PayCallback h5PayCallback) {
        this.o0OOoOOO = payTask;
        this.o0OOoO0o = url;
        this.o0OOoO = showLoading;
        this.o0OOoOO = h5PayCallback;
    }

    @Override
    public void run() {
        H5PayResult h5Pay = this.o0OOoOOO.h5Pay(this.o0OOoO0o, this.o0OOoO);
        this.o0OOoOO.onPayResult(h5Pay);
    }
}
