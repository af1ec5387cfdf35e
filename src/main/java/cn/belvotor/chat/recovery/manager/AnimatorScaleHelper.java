/*
 * Reads the system animator duration scale through a ContentResolver, choosing the settings table
 * by API level, with a static fallback for older releases that tests can override.
 */
package cn.belvotor.chat.recovery.manager;

import android.content.ContentResolver;
import android.os.Build;
import android.provider.Settings;

import androidx.annotation.NonNull;
import androidx.annotation.RestrictTo;
import androidx.annotation.VisibleForTesting;

/**
 * 动画缩放倍率获取的辅助类。
 * <p>
 * Android 4.2 前使用 {@link Settings.System}，4.2+ 使用 {@link Settings.Global} 读取动画时长缩放。
 */
@RestrictTo(RestrictTo.Scope.LIBRARY_GROUP)
public class AnimatorScaleHelper {
    /**
     * Returned only below API 16; being static, a change through setScale affects every instance.
     */
    public static float defaultScale = 1f;

    @VisibleForTesting
    public static void setScale(float s) {
        defaultScale = s;
    }

    public float getAnimatorDurationScale(@NonNull ContentResolver cr) {
        // Both lookups yield 1.0 when the setting is absent.
        if (Build.VERSION.SDK_INT >= 17) {
            // 4.2 后改为 Global
            return Settings.Global.getFloat(cr, Settings.Global.ANIMATOR_DURATION_SCALE, 1.0f);
        } else if (Build.VERSION.SDK_INT == 16) {
            // 4.2 前使用 Settings.System
            return Settings.System.getFloat(cr, Settings.System.ANIMATOR_DURATION_SCALE, 1.0f);
        }
        return defaultScale;
    }
}
