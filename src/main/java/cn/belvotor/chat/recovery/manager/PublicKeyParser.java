/*
 * Reads an elliptic-curve public key from a stream using the curve held in keyInfo. The first byte
 * is the point-encoding prefix and sets how many bytes follow: one coordinate for the compressed
 * forms 0x02 and 0x03, two coordinates for 0x04, 0x06 and 0x07. The prefix and the coordinates are
 * then decoded together as one point on the curve.
 */
package cn.belvotor.chat.recovery.manager;

import org.bouncycastle.crypto.params.AsymmetricKeyParameter;
import org.bouncycastle.crypto.params.ECDomainParameters;
import org.bouncycastle.crypto.params.ECPublicKeyParameters;
import org.bouncycastle.util.io.Streams;

import java.io.IOException;
import java.io.InputStream;

public class PublicKeyParser
    implements PublicKeyDecoder
{
    public ECDomainParameters keyInfo;

    public PublicKeyParser(
        ECDomainParameters keyInfo)
    {
        this.keyInfo = keyInfo;
    }

    @Override
    public AsymmetricKeyParameter readPublicKey(InputStream publicKeyStream)
        throws IOException
    {
        // A value of 0 is rejected here; end of stream gives -1, which falls to the default
        // branch.
        int val = publicKeyStream.read();
        if (val == 0)
        {
            throw new IOException("Sender's public key invalid.");
        }

        byte[] data;
        // Set check byte len
        switch (val)
        {
            case 0x02: // fall through
            case 0x03:
                // For a 256-bit field, (256 + 7) / 8 is 32, so a compressed key is 33 bytes in
                // total; an uncompressed key is 32 * 2 + 1 = 65.
                data = new byte[(keyInfo.getCurve().getFieldSize() + 7) / 8 + 1];
                break;
            case 0x04: // fall through ok
            case 0x06:
            case 0x07:
                data = new byte[((keyInfo.getCurve().getFieldSize() + 7) / 8) * 2 + 1];
                break;
            default:
                throw new IOException("Sender's public key has invalid point encoding 0x" + Integer.toString(val, 16));
        }

        // The prefix goes back into the buffer because decodePoint takes the whole encoding,
        // prefix included.
        data[0] = (byte)val;
        Streams.readFully(publicKeyStream, data, 1, data.length - 1);

        return new ECPublicKeyParameters(keyInfo.getCurve().decodePoint(data), keyInfo);
    }
}
