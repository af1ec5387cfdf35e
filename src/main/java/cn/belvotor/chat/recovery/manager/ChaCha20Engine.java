/*
 * Implements the ChaCha stream cipher on top of StreamCipherBase, using a 16-word state in
 * engineState. Words 4 to 11 hold the key, words 12 and 13 form a 64-bit block counter with the
 * low word first, and words 14 and 15 hold the IV. init loads the key and IV, and processBlock
 * turns the current state into 64 bytes of keystream through chachaCore. The counter methods step,
 * jump, read or clear only words 12 and 13. chachaCore reads the state and writes only into
 * keyStream, so the same state serves every block.
 */
package cn.belvotor.chat.recovery.manager;

import org.bouncycastle.util.Pack;

public class ChaCha20Engine extends StreamCipherBase {
    public ChaCha20Engine() {}

    public ChaCha20Engine(int rounds) {
        super(rounds);
    }

    // Block function: runs the given number of rounds (column then diagonal) over the 16-word state.
    public static void chachaCore(int rounds, int[] input, int[] x) {
        // Both arrays must hold exactly 16 words, and rounds must be even because each loop pass
        // below does two rounds. For example, rounds 20 gives 10 passes, while 7 is rejected.
        if (input.length != 16) {
            throw new IllegalArgumentException();
        } else if (x.length != 16) {
            throw new IllegalArgumentException();
        } else if (rounds % 2 != 0) {
            throw new IllegalArgumentException("Number of rounds must be even");
        } else {
            int x00 = input[0];
            int x01 = input[1];
            int x02 = input[2];
            int x03 = input[3];
            int x04 = input[4];
            int x05 = input[5];
            int x06 = input[6];
            int x07 = input[7];
            int x08 = input[8];
            int x09 = input[9];
            int x10 = input[10];
            int x11 = input[11];
            int x12 = input[12];
            int x13 = input[13];
            int x14 = input[14];
            int x15 = input[15];

            for (int i = rounds; i > 0; i -= 2) {
                // First half of a double round: quarter-rounds on the columns (0,4,8,12),
                // (1,5,9,13), (2,6,10,14) and (3,7,11,15), each doing add, xor, then rotate by 16,
                // 12, 8 and 7. The results stay in temporaries that the diagonal step reads
                // directly.
                int x00_ = x00 + x04;
                int rotl16_0 = StreamCipherBase.rotateLeft(x12 ^ x00_, 16);
                int x08_ = x08 + rotl16_0;
                int rotl12_0 = StreamCipherBase.rotateLeft(x04 ^ x08_, 12);
                int x00_2 = x00_ + rotl12_0;
                int rotl8_0 = StreamCipherBase.rotateLeft(rotl16_0 ^ x00_2, 8);
                int x08_2 = x08_ + rotl8_0;
                int rotl7_0 = StreamCipherBase.rotateLeft(rotl12_0 ^ x08_2, 7);

                int x01_ = x01 + x05;
                int rotl16_1 = StreamCipherBase.rotateLeft(x13 ^ x01_, 16);
                int x09_ = x09 + rotl16_1;
                int rotl12_1 = StreamCipherBase.rotateLeft(x05 ^ x09_, 12);
                int x01_2 = x01_ + rotl12_1;
                int rotl8_1 = StreamCipherBase.rotateLeft(rotl16_1 ^ x01_2, 8);
                int x09_2 = x09_ + rotl8_1;
                int rotl7_1 = StreamCipherBase.rotateLeft(rotl12_1 ^ x09_2, 7);

                int x02_ = x02 + x06;
                int rotl16_2 = StreamCipherBase.rotateLeft(x14 ^ x02_, 16);
                int x10_ = x10 + rotl16_2;
                int rotl12_2 = StreamCipherBase.rotateLeft(x06 ^ x10_, 12);
                int x02_2 = x02_ + rotl12_2;
                int rotl8_2 = StreamCipherBase.rotateLeft(rotl16_2 ^ x02_2, 8);
                int x10_2 = x10_ + rotl8_2;
                int rotl7_2 = StreamCipherBase.rotateLeft(rotl12_2 ^ x10_2, 7);

                int x03_ = x03 + x07;
                int rotl16_3 = StreamCipherBase.rotateLeft(x15 ^ x03_, 16);
                int x11_ = x11 + rotl16_3;
                int rotl12_3 = StreamCipherBase.rotateLeft(x07 ^ x11_, 12);
                int x03_2 = x03_ + rotl12_3;
                int rotl8_3 = StreamCipherBase.rotateLeft(rotl16_3 ^ x03_2, 8);
                int x11_2 = x11_ + rotl8_3;
                int rotl7_3 = StreamCipherBase.rotateLeft(rotl12_3 ^ x11_2, 7);

                // Second half: quarter-rounds on the diagonals (0,5,10,15), (1,6,11,12),
                // (2,7,8,13) and (3,4,9,14). Only these steps write back into the x locals that
                // carry into the next pass.
                int x00__2 = x00_2 + rotl7_1;
                int x15_ = StreamCipherBase.rotateLeft(rotl8_3 ^ x00__2, 16);
                int x10__2 = x10_2 + x15_;
                int x05_ = StreamCipherBase.rotateLeft(rotl7_1 ^ x10__2, 12);
                x00 = x00__2 + x05_;
                x15 = StreamCipherBase.rotateLeft(x15_ ^ x00, 8);
                x10 = x10__2 + x15;
                x05 = StreamCipherBase.rotateLeft(x05_ ^ x10, 7);

                int x01__2 = x01_2 + rotl7_2;
                int x12_ = StreamCipherBase.rotateLeft(rotl8_0 ^ x01__2, 16);
                int x11__2 = x11_2 + x12_;
                int x06_ = StreamCipherBase.rotateLeft(rotl7_2 ^ x11__2, 12);
                x01 = x01__2 + x06_;
                x12 = StreamCipherBase.rotateLeft(x12_ ^ x01, 8);
                x11 = x11__2 + x12;
                x06 = StreamCipherBase.rotateLeft(x06_ ^ x11, 7);

                int x02__2 = x02_2 + rotl7_3;
                int x13_ = StreamCipherBase.rotateLeft(rotl8_1 ^ x02__2, 16);
                int x08__2 = x08_2 + x13_;
                int x07_ = StreamCipherBase.rotateLeft(rotl7_3 ^ x08__2, 12);
                x02 = x02__2 + x07_;
                x13 = StreamCipherBase.rotateLeft(x13_ ^ x02, 8);
                x08 = x08__2 + x13;
                x07 = StreamCipherBase.rotateLeft(x07_ ^ x08, 7);

                int x03__2 = x03_2 + rotl7_0;
                int x14_ = StreamCipherBase.rotateLeft(rotl8_2 ^ x03__2, 16);
                int x09__2 = x09_2 + x14_;
                int x04_ = StreamCipherBase.rotateLeft(rotl7_0 ^ x09__2, 12);
                x03 = x03__2 + x04_;
                x14 = StreamCipherBase.rotateLeft(x14_ ^ x03, 8);
                x09 = x09__2 + x14;
                x04 = StreamCipherBase.rotateLeft(x04_ ^ x09, 7);
            }

            // Feed-forward: each mixed word is added to its untouched input word, wrapping modulo
            // 2^32 as Java int addition does.
            x[0] = x00 + input[0];
            x[1] = x01 + input[1];
            x[2] = x02 + input[2];
            x[3] = x03 + input[3];
            x[4] = x04 + input[4];
            x[5] = x05 + input[5];
            x[6] = x06 + input[6];
            x[7] = x07 + input[7];
            x[8] = x08 + input[8];
            x[9] = x09 + input[9];
            x[10] = x10 + input[10];
            x[11] = x11 + input[11];
            x[12] = x12 + input[12];
            x[13] = x13 + input[13];
            x[14] = x14 + input[14];
            x[15] = x15 + input[15];
        }
    }

    @Override
    public String getAlgorithmName() {
        return "ChaCha" + this.rounds;
    }

    @Override
    public void incrementCounter() {
        // The high word goes up only when the low word wraps; for example, low 0xFFFFFFFF plus 1
        // becomes 0 and carries into word 13.
        int[] words = this.engineState;
        words[12] = words[12] + 1;
        if (words[12] == 0) {
            words[13] = words[13] + 1;
        }
    }

    @Override
    public void advanceCounter(long diff) {
        // The step is split into 32-bit halves, and the high half is added to word 13 only when it
        // is positive as an int.
        int hi = (int) (diff >>> 32);
        int lo = (int) diff;
        if (hi > 0) {
            int[] state = this.engineState;
            state[13] = state[13] + hi;
        }
        int[] words = this.engineState;
        int oldLo = words[12];
        words[12] = words[12] + lo;
        // The carry test compares the words as unsigned: a new low word below the old one means it
        // wrapped. For example, 0xFFFFFFF0 plus 0x20 gives 0x10, so word 13 gains 1.
        if ((((long) words[12]) & 4294967295L) < (((long) oldLo) & 4294967295L)) {
            int[] stateWords = this.engineState;
            stateWords[13] = stateWords[13] + 1;
        }
    }

    @Override
    public void processBlock(byte[] buf) {
        // Writes the 16 words as 64 little-endian bytes at offset 0 of buf, which must therefore
        // hold at least 64 bytes; the counter is not stepped here.
        chachaCore(this.rounds, this.engineState, this.keyStream);
        Pack.intToLittleEndian(this.keyStream, buf, 0);
    }

    @Override
    public long getCounter() {
        // The low word is masked before the OR; without the mask, a low word of -1 would
        // sign-extend and set all 32 high bits.
        return (((long) this.engineState[13]) << 32) | (((long) this.engineState[12]) & 4294967295L);
    }

    @Override
    public void resetCounter() {
        int[] words = this.engineState;
        words[12] = 0;
        words[13] = 0;
    }

    @Override
    public void decrementCounter() {
        // A zero counter throws; otherwise, a low word that wraps from 0 to -1 (0xFFFFFFFF)
        // borrows one from the high word.
        if (this.engineState[12] != 0 || this.engineState[13] != 0) {
            int[] words = this.engineState;
            words[12] = words[12] - 1;
            if (this.engineState[12] == -1) {
                int[] counterWords = this.engineState;
                counterWords[13] = counterWords[13] - 1;
                return;
            }
            return;
        }
        throw new IllegalStateException("attempt to reduce counter past zero.");
    }

    @Override
    public void retreatCounter(long diff) {
        // Unsigned comparisons keep the counter from going below zero. For example, high 0, low 5
        // minus 6 throws, while high 1, low 5 minus 6 borrows to high 0, low 0xFFFFFFFF.
        int hi = (int) (diff >>> 32);
        int lo = (int) diff;
        if (hi != 0) {
            if ((((long) this.engineState[13]) & 4294967295L) >= (((long) hi) & 4294967295L)) {
                this.engineState[13] = this.engineState[13] - hi;
            } else {
                throw new IllegalStateException("attempt to reduce counter past zero.");
            }
        }
        if ((((long) this.engineState[12]) & 4294967295L) >= (4294967295L & ((long) lo))) {
            this.engineState[12] = this.engineState[12] - lo;
        } else if (this.engineState[13] != 0) {
            this.engineState[13] = this.engineState[13] - 1;
            this.engineState[12] = this.engineState[12] - lo;
        } else {
            throw new IllegalStateException("attempt to reduce counter past zero.");
        }
    }

    @Override
    public void init(byte[] key, byte[] iv) {
        // A null key keeps the current key words and reloads only the IV.
        if (key != null) {
            if (key.length == 16 || key.length == 32) {
                packConstants(key.length, this.engineState, 0);
                Pack.littleEndianToInt(key, 0, this.engineState, 4, 4);
                // The offset key.length - 16 selects the upper half of a 32-byte key, or the same
                // 16 bytes again for a 16-byte key, so both lengths fill words 4 to 11.
                Pack.littleEndianToInt(key, key.length - 16, this.engineState, 8, 4);
            } else {
                throw new IllegalArgumentException(getAlgorithmName() + " requires 128 bit or 256 bit key");
            }
        }
        // The first 8 bytes of iv become words 14 and 15, and the counter words are left as they
        // are.
        Pack.littleEndianToInt(iv, 0, this.engineState, 14, 2);
    }
}
