// Stand-in for the Alipay SDK (not served here): its sign-in web page; it only shows the page it is given and finishes.
package com.alipay.sdk.auth;

import android.app.Activity;
import android.os.Bundle;
import android.webkit.WebView;

import com.alipay.sdk.authjs.a;

public class AuthActivity extends Activity {
    public WebView webView;
    public String redirectUri;
    public boolean proceeded;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        webView = new WebView(this);
        setContentView(webView);
        redirectUri = getIntent().getStringExtra("redirectUri");
        String url = getIntent().getStringExtra("url");
        if (url != null) webView.loadUrl(url);
    }

    public static void OooOO0o(AuthActivity activity, boolean proceeded) {
        activity.proceeded = proceeded;
    }

    public static void OooO0O0(AuthActivity activity, a message) {
    }

    public static WebView OooOOOo(AuthActivity activity) {
        return activity.webView;
    }

    public static String OooO0oo(AuthActivity activity) {
        return activity.redirectUri;
    }
}
