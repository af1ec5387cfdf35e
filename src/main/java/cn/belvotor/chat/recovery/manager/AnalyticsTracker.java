package cn.belvotor.chat.recovery.manager;

import android.app.Activity;
import android.text.TextUtils;
import android.widget.Toast;

import cn.misatix.data.http.core.utils.ZldMobclickAgent;

/**
 * Reports a finished recover / delete of the recovery screens: shows the result text and hands
 * the event (with file type and count) on to ZldMobclickAgent. The rating dialog is left to the
 * caller. The many method names are the callers' names for the same thing.
 */
public class AnalyticsTracker {
    private static final AnalyticsTracker INSTANCE = new AnalyticsTracker();

    public static AnalyticsTracker getInstance() {
        return INSTANCE;
    }

    public void track(Activity activity, int fileType, String tip, String event, int count, RatingDialog ratingDialog) {
        if (activity == null) {
            return;
        }
        if (!TextUtils.isEmpty(tip)) {
            Toast.makeText(activity, tip, Toast.LENGTH_SHORT).show();
        }
        ZldMobclickAgent.onEvent(activity, event, "file_type", String.valueOf(fileType), "count", String.valueOf(count));
    }

    public void trackEvent(Activity a, int type, String tip, String event, int count, RatingDialog d) {
        track(a, type, tip, event, count, d);
    }

    public void showExportSuccess(Activity a, int type, String tip, String event, int count, RatingDialog d) {
        track(a, type, tip, event, count, d);
    }

    public void onOperationSuccess(Activity a, int type, String tip, String event, int count, RatingDialog d) {
        track(a, type, tip, event, count, d);
    }

    public void reportResult(Activity a, int type, String tip, String event, int count, RatingDialog d) {
        track(a, type, tip, event, count, d);
    }

    public void trackRecoverSuccess(Activity a, int type, String tip, String event, int count, RatingDialog d) {
        track(a, type, tip, event, count, d);
    }

    public void showRecoverResult(Activity a, int type, String tip, String event, int count, RatingDialog d) {
        track(a, type, tip, event, count, d);
    }

    public void showOperateSuccess(Activity a, int type, String tip, String event, int count, RatingDialog d) {
        track(a, type, tip, event, count, d);
    }

    public void trackRecover(Activity a, int type, String tip, String event, int count, RatingDialog d) {
        track(a, type, tip, event, count, d);
    }

    public void trackRecoverEvent(Activity a, int type, String tip, String event, int count, RatingDialog d) {
        track(a, type, tip, event, count, d);
    }

    public void onOperateSuccess(Activity a, int type, String tip, String event, int count, RatingDialog d) {
        track(a, type, tip, event, count, d);
    }

    public void recordRecoverSuccess(Activity a, int type, String tip, String event, int count, RatingDialog d) {
        track(a, type, tip, event, count, d);
    }
}
