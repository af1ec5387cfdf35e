package cn.belvotor.chat.recovery.manager;

import android.os.Handler;
import android.os.Looper;

/**
 * The shared handler that decryption progress (1002, "second"), key derivation (1003) and
 * completion (13) messages are posted to; a screen that shows the progress sets its own.
 */
public class MessageHandlerHolder {
    public static Handler handler;

    public static Handler getHandler() {
        if (handler == null) {
            handler = new Handler(Looper.getMainLooper());
        }
        return handler;
    }
}
