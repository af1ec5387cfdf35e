// Stand-in for the Alipay SDK (not served here): callback of an intercepted H5 payment.
package com.alipay.sdk.app;

import cn.belvotor.chat.recovery.manager.H5PayResult;

public interface H5PayCallback {
    void onPayResult(H5PayResult result);
}
