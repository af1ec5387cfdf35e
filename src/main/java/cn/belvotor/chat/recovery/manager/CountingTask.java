/*
 * Adds a thread-safe integer counter, starting at zero, to BaseTask.
 */
package cn.belvotor.chat.recovery.manager;

import java.util.concurrent.atomic.AtomicInteger;

public class CountingTask extends BaseTask {
    public final AtomicInteger counter = new AtomicInteger();
}
