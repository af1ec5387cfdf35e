package cn.belvotor.chat.recovery.manager;

import android.os.SystemClock;
import android.view.View;

/**
 * Click listener that drops a click coming within MIN_CLICK_DELAY_TIME ms of the last one it let
 * through. Subclasses override one of onViewClick, onSingleClick or onNoDoubleClick (or onClick,
 * which skips the check).
 */
public abstract class ViewClickListener implements View.OnClickListener {
    public static final int MIN_CLICK_DELAY_TIME = 500;
    private long lastClickTime = -MIN_CLICK_DELAY_TIME;

    @Override
    public void onClick(View v) {
        long now = SystemClock.elapsedRealtime();
        if (now - lastClickTime >= MIN_CLICK_DELAY_TIME) {
            lastClickTime = now;
            onViewClick(v);
        }
    }

    public void onViewClick(View v) {
        onSingleClick(v);
    }

    public void onSingleClick(View v) {
        onNoDoubleClick(v);
    }

    public void onNoDoubleClick(View v) {
    }
}
