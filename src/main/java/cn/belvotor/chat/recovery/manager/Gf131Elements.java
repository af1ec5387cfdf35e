package cn.belvotor.chat.recovery.manager;

import org.bouncycastle.math.raw.Nat576;

import java.math.BigInteger;

/**
 * Field elements of the binary field as nine 64-bit words (wide products: eighteen); storage is
 * BouncyCastle's Nat576.
 */
public class Gf131Elements {
    public static long[] create() {
        return Nat576.create64();
    }

    public static long[] createWide() {
        return Nat576.createExt64();
    }

    public static long[] fromBigInteger(BigInteger x) {
        return Nat576.fromBigInteger64(x);
    }

    public static boolean isZero(long[] x) {
        return Nat576.isZero64(x);
    }
}
