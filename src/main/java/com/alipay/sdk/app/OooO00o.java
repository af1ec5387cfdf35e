package com.alipay.sdk.app;

import cn.belvotor.chat.recovery.manager.TaskHelper;

/**
 * On completion, passes the held AuthTask to AuthTask.OooO0Oo. Start is ignored.
 */
public class OooO00o implements TaskHelper.Callback {
    public final AuthTask OooO00o;

    public OooO00o(AuthTask authTask) {
        this.OooO00o = authTask;
    }

    @Override
    public void onStart() {
    }

    @Override
    public void onComplete() {
        AuthTask.OooO0Oo(this.OooO00o);
    }
}
