/*
 * Builds an OCTET STRING from raw octets, or from another value's encoded primitive form, which
 * becomes the octets.
 */
package cn.belvotor.chat.recovery.manager;

import java.io.IOException;

public class DerOctetString extends Asn1OctetString {
    public DerOctetString(byte[] octets) {
        super(octets);
    }

    public DerOctetString(Asn1Encodable obj) throws IOException {
        super(obj.toASN1Primitive().getEncoded());
    }
}
