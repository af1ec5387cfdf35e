/*
 * Draws random BigIntegers of n's bit length until one is below n and not equal to
 * BigIntegerConstants.ZERO; at least half of all draws fall below n.
 */
package cn.belvotor.chat.recovery.manager;

import java.math.BigInteger;
import java.security.SecureRandom;

public class RandomBigInteger {
    public static BigInteger generate(BigInteger n, SecureRandom r) {
        BigInteger iValue;
        int len = n.bitLength();
        do {
            iValue = new BigInteger(len, r);
        } while (iValue.equals(BigIntegerConstants.ZERO) || iValue.compareTo(n) >= 0);
        return iValue;
    }
}
