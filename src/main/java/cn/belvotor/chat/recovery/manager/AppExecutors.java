/*
 * Bundles three executors: a single-thread executor that runs disk tasks one at a time in
 * submission order, a three-thread pool for network work, and one that posts to the main looper.
 * The three-argument constructor lets callers substitute their own executors.
 */
package cn.belvotor.chat.recovery.manager;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

public class AppExecutors {

    public static final int NETWORK_POOL_SIZE = 3;

    public final Executor diskIO;
    public final Executor networkIO;
    public final Executor mainThread;

    public Executor getDiskIO() {
        return diskIO;
    }

    public Executor getMainThread() {
        return mainThread;
    }

    public Executor getNetworkIO() {
        return networkIO;
    }

    public AppExecutors() {
        this(Executors.newSingleThreadExecutor(),
                Executors.newFixedThreadPool(NETWORK_POOL_SIZE), new MainThreadExecutor());
    }

    public AppExecutors(Executor diskIO, Executor networkIO, Executor mainThread) {
        this.diskIO = diskIO;
        this.networkIO = networkIO;
        this.mainThread = mainThread;
    }

    public static class MainThreadExecutor implements Executor {
        public final Handler handler = new Handler(Looper.getMainLooper());

        @Override
        public void execute(Runnable command) {
            // Queued on the main looper, so the command runs later even when called from the main
            // thread.
            handler.post(command);
        }
    }
}
