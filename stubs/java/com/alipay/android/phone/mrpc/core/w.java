// Stand-in for the Alipay RPC client (not served here): builds a client for an RPC service interface.
package com.alipay.android.phone.mrpc.core;

public abstract class w {
    public abstract <T> T a(Class<T> service, aa settings);
}
