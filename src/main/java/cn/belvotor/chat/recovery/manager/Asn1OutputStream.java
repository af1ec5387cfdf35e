package cn.belvotor.chat.recovery.manager;

import java.io.FilterOutputStream;
import java.io.IOException;
import java.io.OutputStream;

/**
 * Writes ASN.1 encodings to a stream.
 */
public class Asn1OutputStream extends FilterOutputStream {
    public Asn1OutputStream(OutputStream out) {
        super(out);
    }

    // One encoding: the tag byte, the DER length of the contents, then the contents.
    public void writeEncoded(int tag, byte[] contents) throws IOException {
        write(tag);
        int size = Asn1Length.lengthSize(contents.length);
        if (size == 1) {
            write(contents.length);
        } else {
            write(0x80 | (size - 1));
            for (int i = size - 2; i >= 0; i--) {
                write(contents.length >> (i * 8));
            }
        }
        write(contents);
    }
}
