/*
 * Shows a list dialog of three ranges and reports the picked one as a start and an end in epoch
 * milliseconds.
 */
package cn.belvotor.chat.recovery.manager;

import android.app.AlertDialog;
import android.content.Context;

/**
 * Picks a time range for the voice list: all, the last 7 days or the last 30 days.
 */
public class TimeFilterDialog {
    public static final long DAY = 24L * 60 * 60 * 1000;
    public final Context context;
    public OnTimeSelectedListener onTimeSelectedListener;

    public interface OnTimeSelectedListener {
        void onTimeSelected(long startTime, long endTime);
    }

    public TimeFilterDialog(Context context) {
        this.context = context;
    }

    public void setOnTimeSelectedListener(OnTimeSelectedListener listener) {
        onTimeSelectedListener = listener;
    }

    public void show() {
        new AlertDialog.Builder(context).setTitle("按时间筛选").setItems(new String[]{"全部", "最近7天", "最近30天"}, (dialog, which) -> {
            long now = System.currentTimeMillis();
            // With which 1, start = now - 7 * 86,400,000 = now - 604,800,000. With which 0, start
            // is 0, so every time since the epoch is included.
            long start = which == 0 ? 0 : now - (which == 1 ? 7 : 30) * DAY;
            // The listener field is read when an item is tapped, so a listener set after show()
            // still receives the choice.
            if (onTimeSelectedListener != null) {
                onTimeSelectedListener.onTimeSelected(start, now + 1);
            }
        }).show();
    }
}
