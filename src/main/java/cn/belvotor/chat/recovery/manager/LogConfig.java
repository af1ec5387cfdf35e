/*
 * Process-wide debug switch, false until some code sets it.
 */
package cn.belvotor.chat.recovery.manager;

public class LogConfig {
    public static boolean debug;
}
