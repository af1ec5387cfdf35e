/*
 * Declares the calls a concrete logger must supply: for debug, info, warn and error, a plain
 * message form and a form that also carries a Throwable. It also declares checks a caller can make
 * to see whether each level, fatal included, is enabled.
 */
package cn.belvotor.chat.recovery.manager;

/**
 * A logger of one category that FreeMarker writes through.
 */
public abstract class AbstractLogger {
    public abstract void debug(String message);

    public abstract void debug(String message, Throwable t);

    public abstract void info(String message);

    public abstract void info(String message, Throwable t);

    public abstract void warn(String message);

    public abstract void warn(String message, Throwable t);

    public abstract void error(String message);

    public abstract void error(String message, Throwable t);

    public abstract boolean isDebugEnabled();

    public abstract boolean isInfoEnabled();

    public abstract boolean isWarnEnabled();

    public abstract boolean isErrorEnabled();

    public abstract boolean isFatalEnabled();
}
