// Stand-in for the Alipay RPC client (not served here): its services are not reachable, so every call fails.
package com.alipay.android.phone.mrpc.core;

import android.content.Context;

import java.lang.reflect.Proxy;

public class h extends w {
    public final Context context;

    public h(Context context) {
        this.context = context;
    }

    /** A client of the service whose every call throws, as a call to a gateway that can't be reached does. */
    @Override
    public <T> T a(Class<T> service, aa settings) {
        return service.cast(Proxy.newProxyInstance(service.getClassLoader(), new Class<?>[]{service}, (proxy, method, args) -> {
            throw new IllegalStateException("RPC gateway not reachable: " + settings.gatewayUrl);
        }));
    }
}
