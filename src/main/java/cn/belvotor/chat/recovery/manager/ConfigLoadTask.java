/*
 * Runnable that fetches a config envelope and hands its body to a ConfigStore, catching every
 * throwable so a failed load is only reported.
 */
package cn.belvotor.chat.recovery.manager;

import android.content.Context;

public class ConfigLoadTask implements Runnable {
    public final ConfigStore store;
    public final Context context;

    public ConfigLoadTask(ConfigStore store, Context context) {
        this.store = store;
        this.context = context;
    }

    @Override
    public void run() {
        try {
            SdkConfigTask task = new SdkConfigTask();
            Envelope response = task.load(this.context);
            // A null envelope skips both store calls, and setConfig runs first so that
            // onConfigLoaded sees the new body.
            if (response != null) {
                ConfigStore.setConfig(this.store, response.getBody());
                ConfigStore.onConfigLoaded(this.store);
            }
        } catch (Throwable e) {
            ErrorReporter.report(e);
        }
    }
}
