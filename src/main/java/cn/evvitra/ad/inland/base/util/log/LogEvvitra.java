/*
 * Writes error-level logcat lines under the fixed tag Evvitra.
 */
package cn.evvitra.ad.inland.base.util.log;

import android.util.Log;

public class LogEvvitra {
    public static final String TAG = "Evvitra";

    public static void e(String message) {
        Log.e(TAG, message);
    }
}
