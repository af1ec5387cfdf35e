/*
 * Reads and writes a list of X.509 certificates as a 24-bit total length followed by each
 * certificate as a 24-bit length-prefixed DER encoding. readFrom builds an instance from a stream,
 * encode writes one back, and the remaining methods give access to the array.
 */
package cn.belvotor.chat.recovery.manager;

import org.bouncycastle.asn1.x509.Certificate;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Vector;

public class CertificateList
{
    /**
     * Shared instance that readFrom returns when the total length is zero.
     */
    public static final CertificateList EMPTY_LIST = new CertificateList(new Certificate[0]);

    public Certificate[] certificates;

    public CertificateList(Certificate[] certificateList)
    {
        if (certificateList == null)
        {
            throw new IllegalArgumentException("'certificateList' cannot be null");
        }

        this.certificates = certificateList;
    }

    public static CertificateList readFrom(InputStream inStr)
            throws IOException
    {
        // The total length covers every entry, including each entry's 3-byte length prefix.
        int certsLength = TlsStreamUtils.readUint24(inStr);
        if (certsLength == 0)
        {
            return EMPTY_LIST;
        }
        byte[] certListBytes = TlsStreamUtils.readFully(certsLength, inStr);

        ByteArrayInputStream bis = new ByteArrayInputStream(certListBytes);
        Vector certs = new Vector();
        for (;;)
        {
            // Gives the bytes left in the in-memory buffer, so the loop ends once every entry has
            // been consumed.
            int certLength = bis.available();
            if (certLength <= 0)
            {
                break;
            }

            byte[] derCert = TlsStreamUtils.readOpaque24(bis);

            certs.addElement(Certificate.getInstance(TlsStreamUtils.readAsn1Object(derCert)));
        }

        Certificate[] cs = new Certificate[certs.size()];
        for (int i = 0; i < certs.size(); i++)
        {
            cs[i] = (Certificate)certs.elementAt(i);
        }
        return new CertificateList(cs);
    }

    /**
     * Returns a new array holding the same Certificate objects, so callers cannot reorder the
     * stored array.
     */
    public Certificate[] copyCertificates()
    {
        Certificate[] cs = certificates;
        int count = cs.length;
        Certificate[] copy = new Certificate[count];
        System.arraycopy(cs, 0, copy, 0, count);
        return copy;
    }

    public void encode(OutputStream outStr)
            throws IOException
    {
        Vector encCerts = new Vector(certificates.length);

        int totalLength = 0;
        for (int i = 0; i < certificates.length; i++)
        {
            byte[] encCert = certificates[i].getEncoded("DER");
            encCerts.addElement(encCert);
            // Each entry adds its 3-byte length prefix: certificates of 500 and 700 bytes give 503
            // + 703 = 1206.
            totalLength += encCert.length + 3;
        }

        // The total is checked to fit in 24 bits before anything is written to the stream.
        TlsStreamUtils.checkUint24(totalLength);
        TlsStreamUtils.writeUint24(totalLength, outStr);

        for (int i = 0; i < encCerts.size(); ++i)
        {
            TlsStreamUtils.writeOpaque24((byte[])encCerts.elementAt(i), outStr);
        }
    }

    public Certificate getCertificateAt(int index)
    {
        // Returns the stored element directly, and an out-of-range index throws
        // ArrayIndexOutOfBoundsException.
        return certificates[index];
    }

    public Certificate[] getCertificates()
    {
        return copyCertificates();
    }

    public boolean isEmpty()
    {
        return certificates.length == 0;
    }

    public int size()
    {
        return certificates.length;
    }
}
