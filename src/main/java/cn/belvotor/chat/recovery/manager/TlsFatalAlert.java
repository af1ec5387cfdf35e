package cn.belvotor.chat.recovery.manager;

import java.io.IOException;

/**
 * A TLS fatal alert (e.g. 50 decode_error, 80 internal_error) raised while reading or writing.
 */
public class TlsFatalAlert extends IOException {
    public final short alertDescription;

    public TlsFatalAlert(short alertDescription) {
        super("TLS fatal alert " + alertDescription);
        this.alertDescription = alertDescription;
    }

    public short getAlertDescription() {
        return alertDescription;
    }
}
