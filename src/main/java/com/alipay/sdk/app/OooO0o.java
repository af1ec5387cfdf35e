package com.alipay.sdk.app;

import cn.belvotor.chat.recovery.manager.TaskHelper;

/**
 * On completion, passes the held PayTask to PayTask.OooO0oO. Start is ignored.
 */
public class OooO0o implements TaskHelper.Callback {
    public final PayTask OooO00o;

    public OooO0o(PayTask payTask) {
        this.OooO00o = payTask;
    }

    @Override
    public void onStart() {
    }

    @Override
    public void onComplete() {
        PayTask.OooO0oO(this.OooO00o);
    }
}
