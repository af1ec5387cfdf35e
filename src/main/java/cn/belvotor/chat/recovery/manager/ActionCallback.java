package cn.belvotor.chat.recovery.manager;

import android.os.Handler;
import android.os.Looper;

import java.util.LinkedList;

/**
 * Queue of the auto-backup actions: runWithDelay runs the next queued action on the main thread,
 * unless one is already running (the flag).
 */
public class ActionCallback {
    public static final ActionCallback INSTANCE = new ActionCallback();
    public final LinkedList<Runnable> actions = new LinkedList<>();
    public ServiceConfig config = ServiceConfig.builder();
    public boolean flag;

    public static ActionCallback getInstance() {
        return INSTANCE;
    }

    public void addAction(Runnable action) {
        actions.add(action);
    }

    public void setFlag(boolean flag) {
        this.flag = flag;
    }

    public static void runWithDelay(long delayMillis) {
        new Handler(Looper.getMainLooper()).postDelayed(() -> INSTANCE.runNext(), delayMillis);
    }

    public void runNext() {
        if (!flag && !actions.isEmpty()) {
            flag = true;
            actions.removeFirst().run();
            flag = false;
        }
    }
}
