// Stand-in for the Alipay SDK (not served here): the SSL-error prompt of AuthActivity's web client.
package com.alipay.sdk.auth;

import android.webkit.SslErrorHandler;

public class OooO0o {
    public final SslErrorHandler o0OOoO0o;
    public final Client o0OOoO;

    public OooO0o(Client client, SslErrorHandler handler) {
        this.o0OOoO = client;
        this.o0OOoO0o = handler;
    }

    /** The web client of the page that raised the prompt. */
    public static class Client {
        public final AuthActivity this$0;

        public Client(AuthActivity activity) {
            this.this$0 = activity;
        }
    }
}
