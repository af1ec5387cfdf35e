package cn.belvotor.chat.recovery.manager;

import java.math.BigInteger;

public class NafUtil {
    // The number of non-zero digits of k's non-adjacent form.
    public static int getNafWeight(BigInteger k) {
        return org.bouncycastle.math.ec.WNafUtil.getNafWeight(k);
    }
}
