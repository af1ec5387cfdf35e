package cn.belvotor.chat.recovery.manager;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import org.bouncycastle.asn1.ocsp.OCSPResponse;

/**
 * Holds one certificate status entry: a one-byte status type and its response. Only type 1 paired
 * with an OCSPResponse can be constructed.
 */
public class CertificateStatus {

    public short statusType;
    public Object response;

    public CertificateStatus(short statusType, Object response) {

        if (!isValidResponse(statusType, response)) {
            throw new IllegalArgumentException("'response' is not an instance of the correct type");
        }

        this.statusType = statusType;
        this.response = response;
    }

    public short getStatusType() {
        return this.statusType;
    }

    public Object getResponse() {
        return this.response;
    }

    public OCSPResponse getOCSPResponse() {
        if (!isValidResponse((short) 1, this.response)) {
            throw new IllegalStateException("'response' is not an OCSPResponse");
        }

        return (OCSPResponse) this.response;
    }

    /**
     * Any statusType other than 1 throws instead of returning false. The constructor therefore
     * reports an unsupported type, not a wrong response type.
     */
    public static boolean isValidResponse(short statusType, Object response) {

        if (statusType != 1) {
            throw new IllegalArgumentException("'statusType' is an unsupported value");
        }

        return response instanceof OCSPResponse;
    }

    /**
     * Encode this {@link CertificateStatus} to a {@link OutputStream}.
     *
     * @param output the {@link OutputStream} to encode to.
     * @throws IOException
     */
    public void encode(OutputStream output) throws IOException {

        // The type byte is written before the body so that parse can read it first and pick the
        // body format.
        TlsStreamUtils.writeUint8(this.statusType, output);

        switch (this.statusType) {
            case 1:
                // The body is the DER encoding behind a 24-bit length prefix, which parse reads
                // back with readOpaque24.
                TlsStreamUtils.writeOpaque24(((OCSPResponse) this.response).getEncoded("DER"), output);
                break;
            default:
                // internal_error
                throw new TlsFatalAlert((short) 80);
        }
    }

    /**
     * Parse a {@link CertificateStatus} from a {@link InputStream}.
     *
     * @param input the {@link InputStream} to parse from.
     * @return a {@link CertificateStatus} object.
     * @throws IOException
     */
    public static CertificateStatus parse(InputStream input) throws IOException {

        short statusType = TlsStreamUtils.readUint8(input);

        Object response = null;

        switch (statusType) {
            case 1:
                response = OCSPResponse.getInstance(TlsStreamUtils.readDerObject(TlsStreamUtils.readOpaque24(input)));
                break;
            default:
                // decode_error
                throw new TlsFatalAlert((short) 50);
        }

        return new CertificateStatus(statusType, response);
    }
}
