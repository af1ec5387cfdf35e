/*
 * Forwards to BouncyCastle's Arrays. The four copy methods duplicate one another, and the hash
 * methods fold nested arrays element by element.
 */
package cn.belvotor.chat.recovery.manager;

import org.bouncycastle.util.Arrays;

/**
 * Copies, compares and hashes arrays; null stays null.
 */
public class ArrayHashUtils {
    public static byte[] cloneArray(byte[] data) {
        return Arrays.clone(data);
    }

    public static byte[] cloneBytes(byte[] data) {
        return Arrays.clone(data);
    }

    public static byte[] copyBytes(byte[] data) {
        return Arrays.clone(data);
    }

    public static short[] copyShorts(short[] data) {
        return Arrays.clone(data);
    }

    public static boolean areEqual(byte[] a, byte[] b) {
        // Two nulls compare equal; a null compared with an array does not.
        return Arrays.areEqual(a, b);
    }

    public static int hash1D(short[] data) {
        return Arrays.hashCode(data);
    }

    /**
     * Inner arrays are hashed by content, so equal contents give equal hashes even when the inner
     * arrays are distinct objects.
     */
    public static int hash2D(short[][] data) {
        return Arrays.hashCode(data);
    }

    public static int hash3D(short[][][] data) {
        return Arrays.hashCode(data);
    }
}
