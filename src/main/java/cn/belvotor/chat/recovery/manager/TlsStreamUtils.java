/*
 * Reads and writes TLS wire values on plain streams. An opaque vector is written as checkUint24,
 * then writeUint24, then the bytes, and read back as readUint24 followed by readFully. A short
 * stream raises EOFException; a length out of range raises alert 80, and an undecodable or non-DER
 * object raises alert 50.
 */
package cn.belvotor.chat.recovery.manager;

import org.bouncycastle.asn1.ASN1Primitive;

import java.io.EOFException;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Arrays;

/**
 * Reading and writing of TLS wire values: big-endian 8- and 24-bit integers, opaque vectors with a
 * 24-bit length, and DER objects that must be encoded exactly as read.
 */
public class TlsStreamUtils {
    public static void checkUint24(int i) throws IOException {
        // Masking keeps the low 24 bits, so only values from 0 to 16,777,215 survive unchanged; a
        // negative value or 0x1000000, which masks to 0, fails.
        if ((i & 0xFFFFFF) != i) {
            throw new TlsFatalAlert((short) 80);
        }
    }

    public static void writeUint8(short i, OutputStream output) throws IOException {
        // OutputStream.write(int) writes only the low 8 bits, so callers must keep i within
        // 0..255.
        output.write(i);
    }

    public static void writeUint24(int i, OutputStream output) throws IOException {
        // Big-endian order: 0x012345 is written as 01, 23, 45.
        output.write((byte) (i >>> 16));
        output.write((byte) (i >>> 8));
        output.write((byte) i);
    }

    public static void writeOpaque24(byte[] buf, OutputStream output) throws IOException {
        checkUint24(buf.length);
        writeUint24(buf.length, output);
        output.write(buf);
    }

    public static short readUint8(InputStream input) throws IOException {
        int i = input.read();
        if (i < 0) {
            throw new EOFException();
        }
        return (short) i;
    }

    public static int readUint24(InputStream input) throws IOException {
        int i1 = input.read();
        int i2 = input.read();
        int i3 = input.read();
        // An end of stream at the first or second read is caught here only because a stream that
        // has ended keeps returning -1.
        if (i3 < 0) {
            throw new EOFException();
        }
        // Bytes 00 01 00 give 256.
        return (i1 << 16) | (i2 << 8) | i3;
    }

    public static byte[] readFully(int length, InputStream input) throws IOException {
        byte[] buf = new byte[length];
        int off = 0;
        // read may return fewer bytes than asked, so the loop runs until the buffer is full; a
        // length of zero returns an empty array without reading.
        while (off < length) {
            int n = input.read(buf, off, length - off);
            if (n < 0) {
                throw new EOFException();
            }
            off += n;
        }
        return buf;
    }

    public static byte[] readOpaque24(InputStream input) throws IOException {
        // The length comes from three bytes, so one vector allocates at most 16,777,215 bytes.
        return readFully(readUint24(input), input);
    }

    public static ASN1Primitive readAsn1Object(byte[] encoding) throws IOException {
        ASN1Primitive result = ASN1Primitive.fromByteArray(encoding);
        // fromByteArray gives null when the bytes hold no object, e.g. an empty array.
        if (result == null) {
            throw new TlsFatalAlert((short) 50);
        }
        return result;
    }

    // A DER object; any other encoding of it is refused.
    public static ASN1Primitive readDerObject(byte[] encoding) throws IOException {
        ASN1Primitive result = readAsn1Object(encoding);
        // Re-encoding as DER and comparing byte by byte rejects BER forms of the same value, such
        // as an indefinite length or a length field longer than needed.
        if (!Arrays.equals(result.getEncoded("DER"), encoding)) {
            throw new TlsFatalAlert((short) 50);
        }
        return result;
    }
}
