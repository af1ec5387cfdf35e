package cn.belvotor.chat.recovery.manager;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.webkit.WebView;

/**
 * 网页内链接：http(s) 由 WebView 自己加载，其他协议交给系统打开
 */
public class UrlOverrideHelper {

    public static boolean shouldOverride(WebView webView, String url, Activity activity) {
        if (url == null || url.startsWith("http://") || url.startsWith("https://")) {
            return false;
        }
        // Without an activity no intent can be started, yet true still keeps the link out of the
        // WebView.
        if (activity == null) {
            return true;
        }
        try {
            activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
        } catch (ActivityNotFoundException e) {
            TrackingLogger.logEvent("biz", "OpenUrlFail", url);
        }
        return true;
    }
}
