// Stand-in for the Alipay RPC client (not served here): the settings an RPC service is built with.
package com.alipay.android.phone.mrpc.core;

public class aa {
    public String gatewayUrl;

    /** Sets the gateway the services built with these settings would call. */
    public void a(String gatewayUrl) {
        this.gatewayUrl = gatewayUrl;
    }
}
