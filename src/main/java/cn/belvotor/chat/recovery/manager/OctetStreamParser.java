package cn.belvotor.chat.recovery.manager;

import java.io.InputStream;

/**
 * An OCTET STRING whose contents can be read as a stream.
 */
public interface OctetStreamParser extends Asn1Encodable {
    InputStream getOctetStream();
}
