package cn.belvotor.chat.recovery.manager;

import org.bouncycastle.asn1.ASN1Encodable;
import org.bouncycastle.asn1.ASN1SequenceParser;
import org.bouncycastle.asn1.ASN1SetParser;

import java.io.IOException;

/**
 * Reads the elements of a SEQUENCE one at a time from its stream. A SEQUENCE, SET or tagged
 * element comes back as a parser of its own contents, to be read before the next element; any
 * other element comes back whole.
 */
public class Asn1InputStream implements Asn1Encodable {
    public final ASN1SequenceParser parser;

    public Asn1InputStream(ASN1SequenceParser parser) {
        this.parser = parser;
    }

    // The next element, or null at the end of the sequence.
    public Asn1Encodable readObject() throws IOException {
        return fromBc(parser.readObject());
    }

    // The flat form of an object that BouncyCastle's stream parser read.
    public static Asn1Encodable fromBc(ASN1Encodable obj) {
        if (obj instanceof ASN1SequenceParser) {
            return new Asn1InputStream((ASN1SequenceParser) obj);
        } else if (obj instanceof ASN1SetParser) {
            return new Asn1ObjectParser((ASN1SetParser) obj);
        } else if (obj instanceof org.bouncycastle.asn1.ASN1TaggedObjectParser) {
            return new Asn1TaggedObjectParser((org.bouncycastle.asn1.ASN1TaggedObjectParser) obj);
        }
        return obj == null ? null : Asn1Primitive.fromBc(obj.toASN1Primitive());
    }

    // Reads the rest of the sequence in.
    @Override
    public Asn1Primitive toASN1Primitive() {
        return Asn1Primitive.fromBc(parser.toASN1Primitive());
    }
}
