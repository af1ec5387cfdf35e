/*
 * Passes a boolean or a byte array straight to SubjectKeyInfo's constructors.
 */
package cn.belvotor.chat.recovery.manager;

public class BooleanEncoding extends SubjectKeyInfo {
    public BooleanEncoding(boolean value) {
        super(value);
    }

    public BooleanEncoding(byte[] bytes) {
        super(bytes);
    }
}
