package cn.belvotor.chat.recovery.manager;

import org.bouncycastle.asn1.ASN1SetParser;

/**
 * A SET read from a stream.
 */
public class Asn1ObjectParser implements Asn1Encodable {
    public final ASN1SetParser parser;

    public Asn1ObjectParser(ASN1SetParser parser) {
        this.parser = parser;
    }

    // Reads the rest of the set in.
    @Override
    public Asn1Primitive toASN1Primitive() {
        return Asn1Primitive.fromBc(parser.toASN1Primitive());
    }
}
