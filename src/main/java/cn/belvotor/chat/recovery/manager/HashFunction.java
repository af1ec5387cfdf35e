package cn.belvotor.chat.recovery.manager;

import org.bouncycastle.crypto.Digest;
import org.bouncycastle.util.Pack;
import org.bouncycastle.util.Strings;

/**
 * The hashes of the hash-based signature trees, on 32-byte nodes: a 256-bit digest for input of
 * any length, and the 12-round ChaCha permutation for one or two masked nodes.
 */
public class HashFunction {
    public static final byte[] HASH_CONSTANT = Strings.toByteArray("expand 32-byte to 64-byte state!");

    public final Digest digest;

    public HashFunction(Digest digest) {
        this.digest = digest;
    }

    // Hashes the first inLen bytes of in into the 32 bytes at out[outOff].
    public void hashSeed(byte[] out, int outOff, byte[] in, int inLen) {
        digest.update(in, 0, inLen);
        digest.doFinal(out, outOff);
    }

    /**
     * Hashes two nodes (64 bytes at in[inOff]), each XORed with its 32 bytes of mask, into one
     * node at out[outOff]. All input is read before out is written, so out may overlap in.
     */
    public void hashNodes(byte[] out, int outOff, byte[] in, int inOff, byte[] mask, int maskOff) {
        byte[] x = new byte[64];
        for (int i = 0; i < 32; i++) {
            x[i] = (byte) (in[inOff + i] ^ mask[maskOff + i]);
            x[i + 32] = HASH_CONSTANT[i];
        }
        permute(x);
        for (int i = 0; i < 32; i++) {
            x[i] ^= (byte) (in[inOff + 32 + i] ^ mask[maskOff + 32 + i]);
        }
        permute(x);
        System.arraycopy(x, 0, out, outOff, 32);
    }

    // One node XORed with its mask, hashed into one node; out may be in.
    public void hashNode(byte[] out, int outOff, byte[] in, int inOff, byte[] mask, int maskOff) {
        byte[] x = new byte[64];
        for (int i = 0; i < 32; i++) {
            x[i] = (byte) (in[inOff + i] ^ mask[maskOff + i]);
            x[i + 32] = HASH_CONSTANT[i];
        }
        permute(x);
        System.arraycopy(x, 0, out, outOff, 32);
    }

    // The 64-byte state through 12 ChaCha rounds, without the input that the block function adds
    // back at the end.
    public static void permute(byte[] x) {
        int[] state = Pack.littleEndianToInt(x, 0, 16);
        int[] permuted = new int[16];
        ChaCha20Engine.chachaCore(12, state, permuted);
        for (int i = 0; i < 16; i++) {
            permuted[i] -= state[i];
        }
        Pack.intToLittleEndian(permuted, x, 0);
    }
}
