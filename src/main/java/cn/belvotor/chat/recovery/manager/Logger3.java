/*
 * Logger contract: warnOnce and debug, each with or without a throwable, plus info with one.
 */
package cn.belvotor.chat.recovery.manager;

public interface Logger3 {
    void warnOnce(String message);

    void warnOnce(String message, Throwable t);

    void debug(String message);

    void debug(String message, Throwable t);

    void info(String message, Throwable t);
}
