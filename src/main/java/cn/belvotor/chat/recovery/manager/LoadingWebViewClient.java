/*
 * Shows a cancelable loading dialog while a WebView page loads and hides it when the page finishes
 * or 30 seconds after the start, whichever comes first. onPageStarted shows the dialog and posts a
 * TimeoutRunnable on a main-looper Handler, and onPageFinished dismisses the dialog and clears all
 * pending callbacks. Load errors set a flag that hasError reports, and URL override decisions are
 * delegated to UrlOverrideHelper with the held activity.
 */
package cn.belvotor.chat.recovery.manager;

import android.app.Activity;
import android.graphics.Bitmap;
import android.net.http.SslError;
import android.os.Handler;
import android.webkit.SslErrorHandler;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import java.lang.ref.WeakReference;

public class LoadingWebViewClient extends WebViewClient {
    public Activity activity;
    public Handler handler;
    public LoadingDialog progressDialog;
    public boolean errorOccurred;
    public boolean sslProceedAllowed;

    public LoadingWebViewClient(Activity activity) {
        this.activity = activity;
        // The handler is bound to the activity's main looper, so the timeout runnable runs on the
        // UI thread where the dialog is touched.
        this.handler = new Handler(this.activity.getMainLooper());
    }

    public static Activity getActivity(LoadingWebViewClient client) {
        return client.activity;
    }

    public static boolean setSslProceedAllowed(LoadingWebViewClient client, boolean allowed) {
        client.sslProceedAllowed = allowed;
        return allowed;
    }

    public static void hideProgressDialog(LoadingWebViewClient client) {
        client.dismissProgressDialog();
    }

    /**
     * Once handler is null, onPageStarted and onPageFinished skip all dialog handling, so call
     * this only when no further dialog work is wanted.
     */
    public void release() {
        handler = null;
        activity = null;
    }
    /**
     * The dialog is created lazily and reused until dismissProgressDialog nulls it, so the next
     * page start builds a fresh one.
     */
    public final void showProgressDialog() {
        if (progressDialog == null) {
            progressDialog = new LoadingDialog(activity, "正在加载");
            progressDialog.setCancelable(true);
        }
        progressDialog.show();
    }

    public boolean hasError() {
        return errorOccurred;
    }
    public final void dismissProgressDialog() {
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
        progressDialog = null;
    }

    /**
     * removeCallbacksAndMessages(null) drops every pending TimeoutRunnable, including ones posted
     * by earlier page starts.
     */
    @Override
    public void onPageFinished(WebView webView, String str) {
        if (this.handler != null) {
            dismissProgressDialog();
            this.handler.removeCallbacksAndMessages(null);
        }
    }

    /**
     * Holds the client weakly, so a pending timeout does not keep the client and its activity
     * reachable; if the client is collected, run does nothing.
     */
    public static final class TimeoutRunnable implements Runnable {

        public final WeakReference<LoadingWebViewClient> ref;

        public TimeoutRunnable(LoadingWebViewClient owner) {
            this.ref = new WeakReference<>(owner);
        }

        @Override
        public void run() {
            LoadingWebViewClient owner = ref.get();
            if (owner != null) {
                LoadingWebViewClient.hideProgressDialog(owner);
            }
        }
    }
    @Override
    public void onPageStarted(WebView webView, String str, Bitmap bitmap) {
        if (this.handler != null) {
            showProgressDialog();
            // Each start posts its own timeout; after 30000 ms the dialog is dismissed even if
            // onPageFinished never arrives.
            this.handler.postDelayed(new TimeoutRunnable(this), 30000L);
        }
        super.onPageStarted(webView, str, bitmap);
    }

    @Override
    public void onReceivedError(WebView webView, int i, String str, String str2) {
        // The flag is never cleared in this class, so hasError stays true for all later loads.
        this.errorOccurred = true;
        super.onReceivedError(webView, i, str, str2);
    }

    @Override
    public void onReceivedSslError(WebView webView, SslErrorHandler sslErrorHandler, SslError sslError) {
        TrackingLogger.logEvent("net","SSLError","证书错误");

        if (sslProceedAllowed) {
            sslErrorHandler.proceed();
            sslProceedAllowed = false; // 单次有效
            return;
        }
        activity.runOnUiThread(new SslProceedRunnable(this, sslErrorHandler));
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView webView, String str) {
        return UrlOverrideHelper.shouldOverride(webView, str, activity);
    }
}
