package cn.belvotor.chat.recovery.manager;

import java.util.Arrays;

/**
 * One-time signature public keys (Winternitz, w = 16): 67 chains of 32-byte nodes.
 */
public class WotsChain {
    public static final int CHAIN_COUNT = 67;
    public static final int CHAIN_LENGTH = 16;

    /**
     * Expands the 32-byte seed at sk[skOff] into 67 chain starts at pk[pkOff], then moves each
     * 15 steps along its chain; step i uses the 32 bytes of mask at masks[masksOff + 32 * i].
     */
    public void genChain(HashFunction hashFunction, byte[] pk, int pkOff, byte[] sk, int skOff, byte[] masks, int masksOff) {
        Arrays.fill(pk, pkOff, pkOff + CHAIN_COUNT * 32, (byte) 0);
        KeyDerivation.expandSeed(pk, pkOff, CHAIN_COUNT * 32, sk, skOff);
        for (int i = 0; i < CHAIN_COUNT; i++) {
            for (int step = 0; step < CHAIN_LENGTH - 1; step++) {
                hashFunction.hashNode(pk, pkOff + i * 32, pk, pkOff + i * 32, masks, masksOff + step * 32);
            }
        }
    }
}
