/*
 * Creates an AbstractLogger for the given category name.
 */
package cn.belvotor.chat.recovery.manager;

public interface LoggerFactory {
    AbstractLogger createLogger(String category);
}
