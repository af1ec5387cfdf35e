/*
 * Reads an ASN.1 stream one object at a time through a single lookahead slot. The constructor
 * reads a leading integer as the header. Each read method fills lookahead from input only when the
 * slot is empty, then either consumes the object or leaves it for the next call. Methods that test
 * the object's type (readTaggedString, readTaggedSequence, readOptionalTagged) return null on a
 * mismatch and keep the object, so a caller can try an optional field and fall through to the next
 * reader. readNextObject first tries readTaggedSequence unless it has already run.
 */
package cn.belvotor.chat.recovery.manager;

import java.io.IOException;

public class TaggedStreamParser {
    public Asn1Integer header;
    public Asn1InputStream input;
    public Asn1Encodable lookahead;
    /**
     * Set by readTaggedSequence; tells readNextObject that the optional [0] object has already
     * been tried.
     */
    public boolean primed;

    public TaggedStreamParser(Asn1InputStream input) throws IOException {
        // The first object of the stream is consumed here, so every reader starts from the second
        // one.
        header = Asn1Integer.getInstance(input.readObject());
        this.input = input;
    }

    public AlgorithmIdentifier readOctetStringTagged() throws IOException {
        if (lookahead == null) {
            lookahead = input.readObject();
        }
        // A null from readObject, which marks the end of input, gives null without changing state.
        if (lookahead != null) {
            Asn1InputStream os = (Asn1InputStream) lookahead;
            lookahead = null;
            return AlgorithmIdentifier.getInstance(os.toASN1Primitive());
        }
        return null;
    }

    public AlgorithmIdentifier readTaggedString() throws IOException {
        if (lookahead == null) {
            lookahead = input.readObject();
        }
        // Any other object stays in lookahead for the next reader.
        if (lookahead instanceof Asn1TaggedObjectParser) {
            AlgorithmIdentifier results = AlgorithmIdentifier.getInstance((Asn1TaggedObject2) lookahead.toASN1Primitive(), false);
            lookahead = null;
            return results;
        }
        return null;
    }

    public Asn1Integer getHeader() {
        return header;
    }

    public OriginatorInfo readTaggedSequence() throws IOException {
        primed = true;
        if (lookahead == null) {
            lookahead = input.readObject();
        }
        // only an object tagged [0] is read here; 16 is the SEQUENCE tag
        if (lookahead instanceof Asn1TaggedObjectParser && ((Asn1TaggedObjectParser) lookahead).getTagNo() == 0) {
            Asn1Encodable taggedObject = (Asn1InputStream) ((Asn1TaggedObjectParser) lookahead).getObjectParser(16, false);
            lookahead = null;
            return OriginatorInfo.getInstanceFromObject(taggedObject.toASN1Primitive());
        }
        return null;
    }

    public Asn1ObjectParser readTaggedObject() throws IOException {
        if (lookahead == null) {
            lookahead = input.readObject();
        }
        if (lookahead != null) {
            Asn1Encodable tab = lookahead;
            lookahead = null;
            // 17 is the SET tag
            return (Asn1ObjectParser) ((Asn1TaggedObjectParser) tab).getObjectParser(17, false);
        }
        return null;
    }

    public Asn1SequenceParser readSequenceContent() throws IOException {
        if (lookahead == null) {
            lookahead = input.readObject();
        }
        if (lookahead != null) {
            Asn1InputStream asn = (Asn1InputStream) lookahead;
            lookahead = null;
            Asn1SequenceParser sp;

            sp = new Asn1SequenceParser(asn);

            return sp;
        }
        return null;
    }

    public Asn1ObjectParser readOptionalTagged() throws IOException {
        if (lookahead == null) {
            lookahead = input.readObject();
        }
        if (lookahead instanceof Asn1TaggedObjectParser) {
            Asn1Encodable tab = lookahead;
            lookahead = null;
            return (Asn1ObjectParser) ((Asn1TaggedObjectParser) tab).getObjectParser(17, false);
        }
        return null;
    }

    public Asn1SequenceParser readSequence() throws IOException {
        return readSequenceContent();
    }

    /**
     * Consumes the next object whatever it is and converts it with Asn1OctetString.getInstance.
     */
    public Asn1OctetString readBitString() throws IOException {
        if (lookahead == null) {
            lookahead = input.readObject();
        }
        Asn1Encodable asn = lookahead;
        lookahead = null;
        return Asn1OctetString.getInstance(asn.toASN1Primitive());
    }

    public Asn1ObjectParser readNextObject() throws IOException {
        // Runs the optional [0] check once. If it matched, the object returned below is the one
        // after it.
        if (!primed) {
            readTaggedSequence();
        }
        if (lookahead == null) {
            lookahead = input.readObject();
        }
        Asn1ObjectParser result = (Asn1ObjectParser) lookahead;
        lookahead = null;
        return result;
    }
}
