/*
 * Adapts Apache log loggers to the AbstractLogger interface. createLogger looks up the logger for
 * a category in the default hierarchy and wraps it in ApacheLoggerAdapter, which passes each level
 * call and level check straight to that logger.
 */
package cn.belvotor.chat.recovery.manager;

import org.apache.log.Hierarchy;
import org.apache.log.Logger;

public class ApacheLoggerFactory implements LoggerFactory {

    public ApacheLoggerFactory() {
    }

    @Override
    public AbstractLogger createLogger(String category) {
        // The default hierarchy hands out the logger for the category, so repeated calls with the
        // same category wrap that hierarchy's logger for it in a new adapter each time.
        return new ApacheLoggerAdapter(Hierarchy.getDefaultHierarchy().getLoggerFor(category));
    }

    public static class ApacheLoggerAdapter extends AbstractLogger {
        /**
         * Every adapter method delegates to this logger and adds no filtering or formatting of its
         * own.
         */
        public final Logger logger;

        public ApacheLoggerAdapter(Logger logger) {
            this.logger = logger;
        }

        @Override
        public void debug(String str) {
            this.logger.debug(str);
        }

        @Override
        public void debug(String str, Throwable th) {
            this.logger.debug(str, th);
        }

        @Override
        public void error(String str) {
            this.logger.error(str);
        }

        @Override
        public void error(String str, Throwable th) {
            this.logger.error(str, th);
        }

        @Override
        public void info(String str, Throwable th) {
            this.logger.info(str, th);
        }

        @Override
        public void warn(String str, Throwable th) {
            this.logger.warn(str, th);
        }

        @Override
        public void info(String str) {
            this.logger.info(str);
        }

        @Override
        public boolean isDebugEnabled() {
            return this.logger.isDebugEnabled();
        }

        @Override
        public boolean isFatalEnabled() {
            // The wrapped API names this level "fatal error", so this check maps onto
            // isFatalErrorEnabled.
            return this.logger.isFatalErrorEnabled();
        }

        @Override
        public boolean isErrorEnabled() {
            return this.logger.isErrorEnabled();
        }

        @Override
        public boolean isInfoEnabled() {
            return this.logger.isInfoEnabled();
        }

        @Override
        public boolean isWarnEnabled() {
            return this.logger.isWarnEnabled();
        }

        @Override
        public void warn(String str) {
            this.logger.warn(str);
        }
    }
}
