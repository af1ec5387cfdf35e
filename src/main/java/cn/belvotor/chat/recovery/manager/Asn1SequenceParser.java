package cn.belvotor.chat.recovery.manager;

import java.io.IOException;

/**
 * Content info read from a stream: its content type, then the [0] tagged content, left unread
 * for the caller.
 */
public class Asn1SequenceParser {
    public final ObjectIdentifier contentType;
    public final Asn1TaggedObjectParser content;

    public Asn1SequenceParser(Asn1InputStream seq) throws IOException {
        contentType = ObjectIdentifier.getInstance(seq.readObject());
        content = (Asn1TaggedObjectParser) seq.readObject();
    }
}
