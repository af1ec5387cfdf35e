/*
 * When run, calls LogCleaner.cleanUp with the cleaner given at construction; a JSONException is
 * passed to ErrorReporter, other exceptions propagate.
 */
package cn.belvotor.chat.recovery.manager;

import org.json.JSONException;

/**
 * 在线程里清理旧日志
 */
public class CleanupTask implements Runnable {
    public final LogCleaner cleaner;

    public CleanupTask(LogCleaner cleaner) {
        this.cleaner = cleaner;
    }

    @Override
    public void run() {
        try {
            LogCleaner.cleanUp(cleaner);
        } catch (JSONException e) {
            ErrorReporter.report(e);
        }
    }
}
