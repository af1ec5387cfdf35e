package cn.belvotor.chat.recovery.manager;

import android.util.Log;

import java.nio.charset.StandardCharsets;

/**
 * Where LogPrinter's lines are recorded: the device log, under one tag, and the app's log kept for upload.
 */
public class LogRecorder {
    private static final StringBuilder LOG = new StringBuilder();

    public static void record(String line) {
        Log.i("LogRecorder", line);
        synchronized (LOG) {
            LOG.append(line).append('\n');
        }
    }

    /** The lines recorded since the app started, one a line. */
    public static byte[] content() {
        synchronized (LOG) {
            return LOG.toString().getBytes(StandardCharsets.UTF_8);
        }
    }
}
