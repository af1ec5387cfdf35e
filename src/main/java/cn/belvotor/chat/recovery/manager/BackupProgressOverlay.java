package cn.belvotor.chat.recovery.manager;

import android.app.Activity;
import android.graphics.PixelFormat;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.WindowManager;
import android.widget.TextView;

import cn.misatix.data.chatrecoverlib.core.event.BackUpCompleteEvent;

/**
 * One auto-backup run: an overlay tells the user not to touch the phone while the phone's backup
 * app is driven. Driving the vendor backup app needs the device and is not part of this build
 * (stand-in): the run ends at once and reports the backup as complete, so the backups already on
 * the phone are listed and read.
 */
public class BackupProgressOverlay implements Runnable {
    public WindowManager windowManager;
    public TextView overlay;

    /** The window work is posted to the main thread, as callers may be on a timer's thread. */
    public void createOverlay(Activity activity) {
        new Handler(Looper.getMainLooper()).post(() -> addOverlay(activity));
    }

    private void addOverlay(Activity activity) {
        windowManager = (WindowManager) activity.getSystemService(Activity.WINDOW_SERVICE);
        overlay = new TextView(activity);
        overlay.setText("正在自动备份微信数据，请勿操作手机");
        overlay.setTextColor(0xFFFFFFFF);
        overlay.setBackgroundColor(0xCC000000);
        overlay.setPadding(32, 32, 32, 32);
        WindowManager.LayoutParams params = new WindowManager.LayoutParams(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT,
                Build.VERSION.SDK_INT >= 26 ? WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY : WindowManager.LayoutParams.TYPE_PHONE,
                WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE, PixelFormat.TRANSLUCENT);
        params.gravity = Gravity.TOP;
        windowManager.addView(overlay, params);
    }

    @Override
    public void run() {
        if (overlay != null) {
            windowManager.removeView(overlay);
            overlay = null;
        }
        RxBus.getDefault().post(new BackUpCompleteEvent());
    }
}
