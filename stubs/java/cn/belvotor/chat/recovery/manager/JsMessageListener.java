// Stand-in for the Alipay SDK (not served here): receiver of its JS bridge messages.
package cn.belvotor.chat.recovery.manager;

import com.alipay.sdk.authjs.a;

public interface JsMessageListener {
    void handleMessage(a message);
}
