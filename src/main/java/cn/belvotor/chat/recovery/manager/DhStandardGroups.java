package cn.belvotor.chat.recovery.manager;

import org.bouncycastle.crypto.agreement.DHStandardGroups;
import org.bouncycastle.crypto.params.DHParameters;

/**
 * BouncyCastle's standard DH groups; the 1536-bit MODP group is also listed under its older name.
 */
public class DhStandardGroups extends DHStandardGroups {
    public static final DHParameters rfc2409_1536 = rfc3526_1536;
}
