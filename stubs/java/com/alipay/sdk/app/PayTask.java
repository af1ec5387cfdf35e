// Stand-in for the Alipay SDK (not served here): no payment is made; every payment answers unpaid (cancelled).
package com.alipay.sdk.app;

import android.app.Activity;

import cn.belvotor.chat.recovery.manager.H5PayResult;

public class PayTask {
    /** Answer of every payment: 6001, the user left the cashier without paying. */
    public static String unpaidResult = "resultStatus={6001};memo={支付未完成};result={}";
    public final Activity activity;

    public PayTask(Activity activity) {
        this.activity = activity;
    }

    public String pay(String orderInfo, boolean showLoading) {
        return unpaidResult;
    }

    public H5PayResult h5Pay(String url, boolean showLoading) {
        return new H5PayResult("6001", "");
    }

    public static void OooO0oO(PayTask payTask) {
    }
}
