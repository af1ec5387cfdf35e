package cn.belvotor.chat.recovery.manager;

import org.bouncycastle.util.Pack;

/**
 * Seeds of the hash-based signature trees: one per leaf address, and the key stream that expands
 * a seed.
 */
public class KeyDerivation {
    /**
     * Hashes the 32-byte secret seed with the leaf address packed into 8 little-endian bytes:
     * 4 bits of layer, 55 of tree index, 5 of key index.
     */
    public static void deriveSeed(HashFunction hashFunction, byte[] seed, int seedOff, byte[] secretSeed, MerkleTree.Address address) {
        byte[] buffer = new byte[32 + 8];
        System.arraycopy(secretSeed, 0, buffer, 0, 32);
        long t = address.layer;
        t |= address.treeIndex << 4;
        t |= address.keyIndex << 59;
        Pack.longToLittleEndian(t, buffer, 32);
        hashFunction.hashSeed(seed, seedOff, buffer, buffer.length);
    }

    // Writes len bytes of the 12-round ChaCha key stream of the 32-byte key at key[keyOff] (zero
    // nonce) over out[outOff], XORed into what is there.
    public static void expandSeed(byte[] out, int outOff, int len, byte[] key, int keyOff) {
        byte[] keyBytes = new byte[32];
        System.arraycopy(key, keyOff, keyBytes, 0, 32);
        ChaCha20Engine cipher = new ChaCha20Engine(12);
        cipher.init(keyBytes, new byte[8], true);
        cipher.processBytes(out, outOff, len, out, outOff);
    }
}
