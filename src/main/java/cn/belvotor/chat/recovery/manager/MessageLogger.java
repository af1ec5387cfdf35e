package cn.belvotor.chat.recovery.manager;

import java.util.HashSet;
import java.util.Set;

public class MessageLogger implements Logger3 {
    /**
     * The set is static, so a message counts as seen for every instance until the process ends.
     * Entries are never removed.
     */
    public static final Set<String> loggedMessages = new HashSet<>();

    @Override
    public void warnOnce(String message) {
        warnOnce(message, null);
    }

    /**
     * This only records the message; the throwable is ignored and nothing is output.
     */
    @Override
    public void warnOnce(String message, Throwable t) {
        if (!loggedMessages.contains(message)) {
            // Place message in logged set to prevent future logging
            loggedMessages.add(message);
        }
    }

    @Override
    public void debug(String message) {
        debug(message, null);
    }

    @Override
    public void debug(String message, Throwable t) {
        // the flag is read, but nothing is logged
        boolean debug = LogConfig.debug;
    }

    @Override
    public void info(String message, Throwable t) {
        // the flag is read, but nothing is logged
        boolean debug = LogConfig.debug;
    }
}
