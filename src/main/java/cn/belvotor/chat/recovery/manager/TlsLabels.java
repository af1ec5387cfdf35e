package cn.belvotor.chat.recovery.manager;

/**
 * Label strings for TLS key derivation and keying-material export. Their exact characters,
 * including case, spaces and hyphens, matter, because both peers must use identical labels to
 * derive the same keys.
 */
public class TlsLabels {
    public static final String CLIENT_FINISHED_LABEL = "client finished";

    public static final String SERVER_FINISHED_LABEL = "server finished";

    public static final String MASTER_SECRET_LABEL = "master secret";

    public static final String KEY_EXPANSION_LABEL = "key expansion";

    public static final String TTLS_KEYING_MATERIAL_LABEL = "ttls keying material";

    public static final String CLIENT_EAP_ENCRYPTION_LABEL = "client EAP encryption";

    public static final String TTLS_CHALLENGE_LABEL = "ttls challenge";

    public static final String DTLS_SRTP_EXTRACTOR_LABEL = "EXTRACTOR-dtls_srtp";

    public static final String EXTENDED_MASTER_SECRET_LABEL = "extended master secret";
}
