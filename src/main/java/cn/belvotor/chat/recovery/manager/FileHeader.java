package cn.belvotor.chat.recovery.manager;

/**
 * The signature bytes a file format starts with, and the suffix of that format.
 */
public class FileHeader {
    public final byte[] signature;
    public final String suffix;

    public FileHeader(byte[] signature, String suffix) {
        this.signature = signature;
        this.suffix = suffix;
    }
}
