/*
 * Names three short codes, numbered from zero, that identify compression modes.
 */
package cn.belvotor.chat.recovery.manager;

public class CompressionMode {
    public static final short COMPRESSION_STORE = 0;
    public static final short COMPRESSION_DEFLATE = 1;
    public static final short COMPRESSION_AES = 2;
}
