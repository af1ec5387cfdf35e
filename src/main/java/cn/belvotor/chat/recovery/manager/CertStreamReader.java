/*
 * Declares reading one parsed object or all certificates, with failures raised as
 * StreamParsingException.
 */
package cn.belvotor.chat.recovery.manager;

import java.util.Collection;

import org.bouncycastle.x509.util.StreamParsingException;

public interface CertStreamReader {
    Object read() throws StreamParsingException;

    Collection getCertificates() throws StreamParsingException;
}
