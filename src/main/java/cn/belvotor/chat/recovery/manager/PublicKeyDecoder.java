package cn.belvotor.chat.recovery.manager;

import org.bouncycastle.crypto.params.AsymmetricKeyParameter;

import java.io.IOException;
import java.io.InputStream;

/**
 * Reads a sender's public key from the head of a stream.
 */
public interface PublicKeyDecoder {
    AsymmetricKeyParameter readPublicKey(InputStream stream) throws IOException;
}
