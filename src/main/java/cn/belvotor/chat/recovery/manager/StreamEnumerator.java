package cn.belvotor.chat.recovery.manager;

import org.bouncycastle.asn1.ASN1Encodable;
import org.bouncycastle.asn1.ASN1StreamParser;

import java.io.IOException;
import java.io.InputStream;

/**
 * Reads ASN.1 objects one after another from a stream; null marks the end.
 */
public class StreamEnumerator {
    public final ASN1StreamParser parser;

    public StreamEnumerator(InputStream in) {
        this.parser = new ASN1StreamParser(in);
    }

    public StreamEnumerator(byte[] encoding) {
        this.parser = new ASN1StreamParser(encoding);
    }

    public Asn1Encodable readObject() throws IOException {
        ASN1Encodable obj = parser.readObject();
        return obj == null ? null : Asn1Primitive.fromBc(obj.toASN1Primitive());
    }

    // Every object left in the stream.
    public ObjectList readVector() throws IOException {
        ObjectList v = new ObjectList();
        for (Asn1Encodable obj = readObject(); obj != null; obj = readObject()) {
            v.add(obj);
        }
        return v;
    }
}
