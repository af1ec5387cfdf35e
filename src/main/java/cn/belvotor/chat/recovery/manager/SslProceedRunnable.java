/*
 * Asks the user whether to go on loading a page whose SSL certificate failed, and decides the
 * pending SslErrorHandler either way. With no live activity it cancels at once. Otherwise a
 * non-cancelable dialog either marks proceeding as allowed on the client and proceeds, or cancels
 * and hides the client's progress dialog.
 */
package cn.belvotor.chat.recovery.manager;

import android.app.Activity;
import android.app.AlertDialog;
import android.webkit.SslErrorHandler;

/**
 * 证书错误时询问用户是否继续访问
 */
public class SslProceedRunnable implements Runnable {
    public final LoadingWebViewClient client;
    public final SslErrorHandler handler;

    public SslProceedRunnable(LoadingWebViewClient client, SslErrorHandler handler) {
        this.client = client;
        this.handler = handler;
    }

    @Override
    public void run() {
        Activity activity = LoadingWebViewClient.getActivity(client);
        if (activity == null || activity.isFinishing()) {
            handler.cancel();
            return;
        }
        new AlertDialog.Builder(activity)
                .setTitle("安全警告")
                .setMessage("该网站的安全证书有问题，是否继续访问？")
                .setCancelable(false)
                .setPositiveButton("继续", (dialog, which) -> {
                    LoadingWebViewClient.setSslProceedAllowed(client, true);
                    handler.proceed();
                })
                .setNegativeButton("取消", (dialog, which) -> {
                    handler.cancel();
                    LoadingWebViewClient.hideProgressDialog(client);
                })
                .show();
    }
}
