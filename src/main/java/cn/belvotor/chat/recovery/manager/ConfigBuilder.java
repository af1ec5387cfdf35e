package cn.belvotor.chat.recovery.manager;

import android.content.Context;

/**
 * A picker's configuration builder: it keeps the application context and returns itself as
 * Returner from each setter.
 */
public abstract class ConfigBuilder<Returner extends ConfigBuilder, Result, Cancel, Checked> {
    public final Context context;

    public ConfigBuilder(Context context) {
        this.context = context;
    }
}
