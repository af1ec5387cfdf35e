package cn.belvotor.chat.recovery.manager;

/**
 * Timing of the auto-backup steps (milliseconds): delay before the first step, time-out of a step,
 * interval between polls, and whether polling repeats. start() hands it to ActionCallback.
 */
public class ServiceConfig {
    public String label;
    public long delay, timeout, interval;
    public boolean repeat;

    public static ServiceConfig builder() {
        return new ServiceConfig();
    }

    public ServiceConfig label(String label) {
        this.label = label;
        return this;
    }

    public ServiceConfig delay(long delay) {
        this.delay = delay;
        return this;
    }

    public ServiceConfig timeout(long timeout) {
        this.timeout = timeout;
        return this;
    }

    public ServiceConfig interval(long interval) {
        this.interval = interval;
        return this;
    }

    public ServiceConfig repeat() {
        repeat = true;
        return this;
    }

    public void start() {
        ActionCallback.getInstance().config = this;
    }
}
