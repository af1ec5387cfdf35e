/*
 * Adapts a StreamEnumerator into an ASN.1 object. readDerObject packs the parser's vector into a
 * DerConstructedObject, readDerObjectSafely rethrows its failures as unchecked exceptions, and
 * readObject passes single reads straight to the shared parser.
 */
package cn.belvotor.chat.recovery.manager;

import java.io.IOException;

import org.bouncycastle.asn1.ASN1ParsingException;

public class DerStreamReader implements Asn1Encodable, InMemoryLoadable {
    public StreamEnumerator parser;

    public DerStreamReader(StreamEnumerator streamEnumerator) {
        this.parser = streamEnumerator;
    }

    @Override
    public Asn1Primitive readDerObject() throws IOException {
        try {
            // An IllegalArgumentException from building the vector or object becomes an
            // ASN1Exception that keeps the original as its cause.
            return new DerConstructedObject(this.parser.readVector());
        } catch (IllegalArgumentException e) {
            throw new ASN1Exception(e.getMessage(), e);
        }
    }

    @Override
    public Asn1Primitive readDerObjectSafely() {
        try {
            return readDerObject();
        } catch (IOException e) {
            throw new ASN1ParsingException("unable to get DER object", e);
        } catch (IllegalArgumentException e2) {
            throw new ASN1ParsingException("unable to get DER object", e2);
        }
    }

    public Asn1Encodable readObject() throws IOException {
        return this.parser.readObject();
    }
}
