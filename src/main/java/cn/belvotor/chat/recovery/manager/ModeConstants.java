/*
 * Three short mode values, 0, 1 and 2, as named constants.
 */
package cn.belvotor.chat.recovery.manager;

public class ModeConstants {
    public static final short MODE_0 = 0;
    public static final short MODE_1 = 1;
    public static final short MODE_2 = 2;
}
