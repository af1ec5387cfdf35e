package cn.belvotor.chat.recovery.manager;

import java.io.IOException;

/**
 * An encoding that is not valid ASN.1, found while reading.
 */
public class ASN1Exception extends IOException {
    public ASN1Exception(String message, Throwable cause) {
        super(message, cause);
    }
}
