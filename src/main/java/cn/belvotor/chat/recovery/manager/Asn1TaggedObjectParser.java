package cn.belvotor.chat.recovery.manager;

import java.io.IOException;

/**
 * A tagged object read from a stream, whose contents are parsed when asked for.
 */
public class Asn1TaggedObjectParser implements Asn1Encodable {
    public final org.bouncycastle.asn1.ASN1TaggedObjectParser parser;

    public Asn1TaggedObjectParser(org.bouncycastle.asn1.ASN1TaggedObjectParser parser) {
        this.parser = parser;
    }

    public int getTagNo() {
        return parser.getTagNo();
    }

    // The contents as a parser of the given universal tag (16 SEQUENCE, 17 SET), explicitly or
    // implicitly tagged.
    public Asn1Encodable getObjectParser(int tag, boolean isExplicit) throws IOException {
        return Asn1InputStream.fromBc(parser.getObjectParser(tag, isExplicit));
    }

    @Override
    public Asn1Primitive toASN1Primitive() {
        return Asn1Primitive.fromBc(parser.toASN1Primitive());
    }
}
