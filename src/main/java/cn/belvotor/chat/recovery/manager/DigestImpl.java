package cn.belvotor.chat.recovery.manager;

import org.bouncycastle.crypto.digests.SHA256Digest;

/**
 * SHA-256, the digest of the backup's PBKDF2 key derivation.
 */
public class DigestImpl extends SHA256Digest {
}
