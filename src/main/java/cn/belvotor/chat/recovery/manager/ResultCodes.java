/*
 * Int constants 0, 1 and 2 naming three states: idle, active and done.
 */
package cn.belvotor.chat.recovery.manager;

public class ResultCodes {

    public static final int STATE_IDLE = 0;
    public static final int STATE_ACTIVE = 1;
    public static final int STATE_DONE = 2;
}
