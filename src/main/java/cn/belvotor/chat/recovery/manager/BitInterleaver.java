package cn.belvotor.chat.recovery.manager;

import org.bouncycastle.math.raw.Interleave;

/**
 * Bit interleaving (spreading a word's bits over two, and the reverse) of BouncyCastle's Interleave.
 */
public class BitInterleaver extends Interleave {
}
