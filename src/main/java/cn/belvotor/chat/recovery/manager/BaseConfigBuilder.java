/*
 * Adds mode, maximum count and timeout settings to ConfigBuilder, defaulting to 1 and
 * Integer.MAX_VALUE, with setters that return this cast to the subclass type so calls chain.
 */
package cn.belvotor.chat.recovery.manager;

import android.content.Context;

import androidx.annotation.IntRange;

/**
 *
 * @param <Returner> 返回值
 */
public abstract class BaseConfigBuilder<Returner extends BaseConfigBuilder, Result, Cancel, Checked> extends ConfigBuilder<Returner, Result, Cancel, Checked> {

    public int mode = 1;
    public long maxCount = 2147483647L;
    public long timeout = 2147483647L;

    public BaseConfigBuilder(Context appCtx) {
        super(appCtx);
    }

    /**
     * IntRange is only a lint hint; no check runs, so zero or negative values are stored as given.
     */
    public Returner setTimeout(@IntRange(from = 1) long timeout) {
        this.timeout = timeout;
        return (Returner) this;
    }

    public Returner setMaxCount(@IntRange(from = 1) long maxCount) {
        this.maxCount = maxCount;
        return (Returner) this;
    }

    public Returner setMode(@IntRange(from = 0, to = 1) int mode) {
        this.mode = mode;
        return (Returner) this;
    }

}
