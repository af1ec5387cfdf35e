/*
 * Time units in seconds built by repeated multiplication: 60 per minute, 3600 per hour and 86400
 * per day.
 */
package cn.belvotor.chat.recovery.manager;

public interface TimeConstants{
    int ONE = 1;
    int SECONDS_PER_MINUTE = ONE * 60;
    int SECONDS_PER_HOUR = SECONDS_PER_MINUTE * 60;
    int SECONDS_PER_DAY = SECONDS_PER_HOUR * 24;
}
