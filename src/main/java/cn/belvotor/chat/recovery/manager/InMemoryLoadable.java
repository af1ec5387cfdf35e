package cn.belvotor.chat.recovery.manager;

import java.io.IOException;

/**
 * A parser that can read the rest of its object into memory; its ASN.1 form is that object.
 */
public interface InMemoryLoadable extends Asn1Encodable {
    Asn1Primitive readDerObject() throws IOException;

    Asn1Primitive readDerObjectSafely();

    @Override
    default Asn1Primitive toASN1Primitive() {
        return readDerObjectSafely();
    }
}
