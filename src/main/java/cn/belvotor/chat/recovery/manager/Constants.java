/*
 * Integer constants that other code refers to by name; only their values are defined here.
 */
package cn.belvotor.chat.recovery.manager;

public class Constants {
    public static final int SMALL_SIZE = 16;
    public static final int KB_SIZE = 1024;
    public static final int TINY_SIZE = 32;
    public static final int FILE_BLOCK_SIZE = 1792;
    public static final int PRIME_MODULUS = 12289;
    public static final int BUFFER_SIZE = 256;
}
