package cn.belvotor.chat.recovery.manager;

import android.app.Activity;
import android.text.TextUtils;
import android.widget.Toast;

import cn.misatix.data.http.core.utils.SimplifyUtil;
import cn.misatix.data.http.core.utils.ZldMobclickAgent;
import cn.misatix.data.http.core.utils.sp.SPCommonUtil;

/**
 * Reports a finished recover / delete of the recovery screens: shows the result text and hands
 * the event (with file type and count) on to ZldMobclickAgent. The caller's rating dialog then
 * shows, at most once a day, unless praise is closed.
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
        if (ratingDialog != null && !SimplifyUtil.isPraiseClose() && !SimplifyUtil.isTodayShowPraiseDialog()) {
            SPCommonUtil.set("show_praise_dialog", System.currentTimeMillis());
            ratingDialog.show();
        }
    }
}
