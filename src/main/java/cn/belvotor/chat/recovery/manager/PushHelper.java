/*
 * A lazily created singleton that owns a background executor and a main-thread executor; the
 * context and authority helpers are static and read the application each call.
 */
package cn.belvotor.chat.recovery.manager;

import android.content.Context;

import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * The application context, the file provider's authority, and executors for disk and main-thread
 * work.
 */
public class PushHelper {
    private static PushHelper instance;
    /**
     * A single worker runs disk tasks one at a time, in submission order.
     */
    private final ExecutorService diskIO = Executors.newSingleThreadExecutor();
    /**
     * Each submitted task is handed to ThreadHelper.post.
     */
    private final Executor mainThread = ThreadHelper::post;

    /**
     * Synchronized so that concurrent first calls still create only one instance.
     */
    public static synchronized PushHelper getInstance() {
        if (instance == null) {
            instance = new PushHelper();
        }
        return instance;
    }

    public static Context getContext() {
        return AppGlobals2.getApplication();
    }

    public static String getAuthority() {
        // The package name with ".fileprovider" appended, so "com.example" gives
        // "com.example.fileprovider".
        return getContext().getPackageName() + ".fileprovider";
    }

    public Executor diskIO() {
        return diskIO;
    }

    public Executor mainThread() {
        return mainThread;
    }
}
