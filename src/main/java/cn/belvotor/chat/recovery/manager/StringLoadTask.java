/*
 * Wraps one ConfigStore.buildString call, together with its store, context and parameters, as a
 * Callable so it can be handed to an executor; call() returns the built string.
 */
package cn.belvotor.chat.recovery.manager;

import android.content.Context;

import java.util.HashMap;
import java.util.concurrent.Callable;

public class StringLoadTask implements Callable {
    public final Context context;
    public final ConfigStore loader;
    public final HashMap params;

    public StringLoadTask(ConfigStore configStore, Context context, HashMap params) {
        this.loader = configStore;
        this.context = context;
        this.params = params;
    }

    @Override
    public Object call() throws Exception {
        return loadString();
    }

    public String loadString() throws Exception {
        return ConfigStore.buildString(this.loader, this.context, this.params);
    }
}
