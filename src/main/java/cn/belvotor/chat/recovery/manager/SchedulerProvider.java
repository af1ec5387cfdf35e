/*
 * Single-method interface whose getScheduler hands out an ErrorHandler.
 */
package cn.belvotor.chat.recovery.manager;

public interface SchedulerProvider {
    ErrorHandler getScheduler();
}
