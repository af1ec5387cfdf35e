/*
 * Groups six integer action codes as public constants, each named after the numeric value it
 * holds.
 */
package cn.belvotor.chat.recovery.manager;

public class ActionCode {
    public static final int CODE_1 = 1;
    public static final int CODE_2 = 2;
    public static final int CODE_9 = 9;
    public static final int CODE_10 = 10;
    public static final int CODE_6 = 6;
    public static final int CODE_7 = 7;
}
