package cn.belvotor.chat.recovery.manager;

import org.bouncycastle.crypto.params.DHParameters;

/**
 * Decides whether a Diffie-Hellman group offered by a peer is acceptable.
 */
public interface DhGroupVerifier {
    boolean matches(DHParameters group);
}
