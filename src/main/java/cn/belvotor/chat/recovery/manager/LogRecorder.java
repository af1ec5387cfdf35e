package cn.belvotor.chat.recovery.manager;

import android.util.Log;

/**
 * Where LogPrinter's lines are recorded: the device log, under one tag.
 */
public class LogRecorder {
    public static void record(String line) {
        Log.i("LogRecorder", line);
    }
}
