/*
 * Shows a layout as a floating overlay window for as long as the service lives: onCreate inflates
 * flating_service and adds it through the system WindowManager, and onDestroy removes that same
 * view. The service cannot be bound, so only start and stop requests drive it.
 */
package cn.misatix.data.business.base.mvp.service;

import android.app.Service;
import android.content.Intent;
import android.graphics.PixelFormat;
import android.os.Build;
import android.os.IBinder;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;

import androidx.annotation.Nullable;

import cn.misatix.data.business.base.R;

public class FloatingWindowService extends Service {

    public WindowManager windowManager;
    public View floatingView;

    @Override
    public void onCreate() {
        super.onCreate();

        // Kept in a field so onDestroy removes the view through the manager that added it. From
        // Android O the window type is TYPE_APPLICATION_OVERLAY, before that TYPE_PHONE;
        // FLAG_NOT_FOCUSABLE keeps key input with other windows.
        windowManager = (WindowManager) getSystemService(WINDOW_SERVICE);

        // 加载悬浮窗的布局
        floatingView = LayoutInflater.from(this).inflate(R.layout.flating_service, null, false);

        // 设置悬浮窗的参数
        WindowManager.LayoutParams params = new WindowManager.LayoutParams(
                WindowManager.LayoutParams.WRAP_CONTENT,
                WindowManager.LayoutParams.WRAP_CONTENT,
                Build.VERSION.SDK_INT >= Build.VERSION_CODES.O ? WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY : WindowManager.LayoutParams.TYPE_PHONE,
                WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE,
                PixelFormat.TRANSLUCENT);

        // 将悬浮窗添加到窗口上
        windowManager.addView(floatingView, params);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // 移除悬浮窗
        if (floatingView != null) {
            windowManager.removeView(floatingView);
        }
    }

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        // Returning null refuses bindService callers.
        return null;
    }
}
