/*
 * Implements the RC5-32 block cipher on 8-byte blocks, each handled as two little-endian 32-bit
 * words. init takes the round count from RC5KeyParameters (otherwise the current value, initially
 * 12), expands the key into sTable, and records the direction. processBlock then encrypts or
 * decrypts according to that direction. init must run before processBlock because sTable starts as
 * null. reset leaves the key table unchanged.
 */
package cn.belvotor.chat.recovery.manager;

public class RC5Engine implements BlockCipher {
    /**
     * Start value and per-entry increment used to fill sTable before the key is mixed in.
     */
    public static final int P32 = -1209970333;
    public static final int Q32 = -1640531527;
    public int rounds = 12;
    public int[] sTable = null;
    public boolean forEncryption;

    /**
     * Only the low 5 bits of shift count, so 33 acts as 1. A shift of 0 returns value unchanged,
     * because Java masks << 32 to << 0.
     */
    public final int rotateRight(int value, int shift) {
        int shiftAmount = shift & 0x1f;
        return (value << (32 - shiftAmount)) | (value >>> shiftAmount);
    }

    @Override
    public void init(boolean forEncryption, Marker params) {
        if (params instanceof RC5KeyParameters) {
            RC5KeyParameters keyParams = (RC5KeyParameters) params;
            // rounds must be set before setupKey, since the table length, 2 * (rounds + 1),
            // depends on it.
            this.rounds = keyParams.getRounds();
            setupKey(keyParams.getKey());
        } else {
            if (!(params instanceof CipherKey)) {
                throw new IllegalArgumentException("invalid parameter passed to RC532 init - " + params.getClass().getName());
            }
            setupKey(((CipherKey) params).getKey());
        }
        this.forEncryption = forEncryption;
    }

    @Override
    public String getAlgorithmName() {
        return "RC5-32";
    }

    @Override
    public int getBlockSize() {
        return 8;
    }

    /**
     * Little-endian: bytes 01 02 03 04 give 0x04030201. Four bytes from offset must exist.
     */
    public final int readWord(byte[] data, int offset) {
        int b0 = data[offset] & 0xFF;
        int b1 = (data[offset + 1] & 0xFF) << 8;
        int b2 = (data[offset + 2] & 0xFF) << 16;
        int b3 = (data[offset + 3] & 0xFF) << 24;
        return b0 | b1 | b2 | b3;
    }

    @Override
    public int processBlock(byte[] input, int offsetInput, byte[] output, int offsetOutput) {
        return this.forEncryption ? encryptBlock(input, offsetInput, output, offsetOutput) : decryptBlock(input, offsetInput, output, offsetOutput);
    }

    @Override
    public void reset() {
    }

    /**
     * Undoes encryptBlock round by round from the last round down. Each step subtracts a subkey,
     * rotates right by the other word, then XORs, and finally sTable[0] and sTable[1] are removed.
     */
    public final int decryptBlock(byte[] input, int offsetInput, byte[] output, int offsetOutput) {
        int A = readWord(input, offsetInput);
        int B = readWord(input, offsetInput + 4);
        for (int i = this.rounds; i >= 1; i--) {
            B = rotateRight(B - this.sTable[(i * 2) + 1], A) ^ A;
            A = rotateRight(A - this.sTable[i * 2], B) ^ B;
        }
        writeWord(A - this.sTable[0], output, offsetOutput);
        writeWord(B - this.sTable[1], output, offsetOutput + 4);
        return 8;
    }

    public final int encryptBlock(byte[] input, int offsetInput, byte[] output, int offsetOutput) {
        int A = readWord(input, offsetInput) + this.sTable[0];
        int B = readWord(input, offsetInput + 4) + this.sTable[1];
        for (int i = 1; i <= this.rounds; i++) {
            A = rotateLeft(A ^ B, B) + this.sTable[i * 2];
            B = rotateLeft(B ^ A, A) + this.sTable[(i * 2) + 1];
        }
        writeWord(A, output, offsetOutput);
        writeWord(B, output, offsetOutput + 4);
        return 8;
    }

    public final int rotateLeft(int value, int shift) {
        int shiftAmount = shift & 0x1f;
        return (value >>> (32 - shiftAmount)) | (value << shiftAmount);
    }

    /**
     * Key bytes are packed little-endian into words; a 5-byte key gives 2 words, with byte 4 in
     * the low byte of C[1]. The mixing loop then runs three times the larger of the two lengths:
     * with 12 rounds the table has 26 entries, so 78 steps. The key needs at least one byte.
     */
    public final void setupKey(byte[] key) {
        int wordsLength = (key.length + 3) / 4;
        int[] C = new int[wordsLength];
        for (int i = 0; i != key.length; i++) {
            C[i / 4] = C[i / 4] + ((key[i] & 255) << ((i % 4) * 8));
        }
        this.sTable = new int[(this.rounds + 1) * 2];
        this.sTable[0] = P32;
        for (int i = 1; i < this.sTable.length; i++) {
            this.sTable[i] = this.sTable[i - 1] + Q32;
        }
        int a = 0;
        int b = 0;
        int k = 0;
        int s = 0;
        int l = 0;
        int greater = C.length > this.sTable.length ? wordsLength * 3 : this.sTable.length * 3;
        while (k < greater) {
            this.sTable[s] = rotateLeft(this.sTable[s] + a + b, 3);
            a = this.sTable[s];
            C[l] = rotateLeft(C[l] + a + b, b + a);
            b = C[l];
            s = (s + 1) % this.sTable.length;
            l = (l + 1) % wordsLength;
            k++;
        }
    }

    /**
     * Writes the low byte first, the mirror of readWord, and needs four bytes from offset.
     */
    public final void writeWord(int value, byte[] output, int offset) {
        output[offset] = (byte) value;
        output[offset + 1] = (byte) (value >> 8);
        output[offset + 2] = (byte) (value >> 16);
        output[offset + 3] = (byte) (value >> 24);
    }
}
