/*
 * Implements ciphertext stealing over a block cipher other than the OFB and CFB wrappers, so
 * output is exactly as long as input, with no padding. processByte and processBytes keep up to two
 * blocks in a double-length buffer. They process the first block only when more input arrives past
 * a full buffer, so at least one full block plus any partial tail waits for doFinal. doFinal
 * handles those last bytes by swapping and truncating the final two blocks, then resets.
 */
package cn.belvotor.chat.recovery.manager;

import org.bouncycastle.crypto.DataLengthException;
import org.bouncycastle.crypto.InvalidCipherTextException;

public class CtsBlockCipher extends BufferedBlockCipher {
    /**
     * Block size of the wrapped cipher, cached at construction; the buffer is twice this length.
     */
    public int blockSize;

    public CtsBlockCipher(BlockCipher blockCipher) {
        // OFB and CFB act as stream modes and are rejected; the other wrappers are accepted.
        if (!(blockCipher instanceof OfbBlockCipher) && !(blockCipher instanceof CfbBlockCipher)) {
            this.cipher = blockCipher;
            this.blockSize = blockCipher.getBlockSize();
            this.buffer = new byte[this.blockSize * 2];
            this.bufferOffset = 0;
            return;
        }
        throw new IllegalArgumentException("CTSBlockCipher can only accept ECB, or CBC ciphers");
    }

    @Override
    public int doFinal(byte[] outBytes, int outOff) throws DataLengthException, IllegalStateException, InvalidCipherTextException {
        // CTS emits exactly bufferOffset bytes, so the output array must have that much room after
        // outOff.
        if (this.bufferOffset + outOff <= outBytes.length) {
            int blockSize = this.cipher.getBlockSize();
            // tailLength is the count of bytes after the first full block; with a 16-byte block
            // and 20 buffered bytes it is 4, and the result is 16 + 4 = 20 bytes.
            int tailLength = this.bufferOffset - blockSize;
            byte[] block = new byte[blockSize];
            if (this.forEncryption) {
                // The second-to-last block is encrypted first; its ciphertext supplies both the
                // stolen padding and the truncated last output block.
                this.cipher.processBlock(this.buffer, 0, block, 0);
                int pos = this.bufferOffset;
                // Encryption needs at least one full block, otherwise there is nothing to steal
                // from.
                if (pos >= blockSize) {
                    // Fills the unused end of the second half with ciphertext bytes from the same
                    // offsets, so the short last block becomes a full block.
                    while (true) {
                        byte[] buf = this.buffer;
                        if (pos == buf.length) {
                            break;
                        }
                        buf[pos] = block[pos - blockSize];
                        pos++;
                    }
                    // XORs the real tail bytes with the matching ciphertext bytes, which is the
                    // CBC chaining step done by hand.
                    for (int i = blockSize; i != this.bufferOffset; i++) {
                        byte[] buf = this.buffer;
                        buf[i] = (byte) (buf[i] ^ block[i - blockSize]);
                    }
                    BlockCipher blockCipher = this.cipher;
                    // For CBC the raw underlying cipher is used because chaining was already
                    // applied by the XOR above; going through the CBC wrapper would chain twice.
                    if (blockCipher instanceof CbcBlockCipher) {
                        ((CbcBlockCipher) blockCipher).getUnderlyingCipher().processBlock(this.buffer, blockSize, outBytes, outOff);
                    } else {
                        blockCipher.processBlock(this.buffer, blockSize, outBytes, outOff);
                    }
                    // Output order is swapped: the full block from the padded last block comes
                    // first, followed by only tailLength bytes of the earlier ciphertext.
                    System.arraycopy(block, 0, outBytes, blockSize + outOff, tailLength);
                } else {
                    throw new DataLengthException("need at least one block of input for CTS");
                }
            } else {
                byte[] lastBlock = new byte[blockSize];
                BlockCipher blockCipher = this.cipher;
                // Decrypts the first buffered ciphertext block without chaining, recovering the
                // stolen bytes and the XOR mask for the short plaintext tail.
                if (blockCipher instanceof CbcBlockCipher) {
                    ((CbcBlockCipher) blockCipher).getUnderlyingCipher().processBlock(this.buffer, 0, block, 0);
                } else {
                    blockCipher.processBlock(this.buffer, 0, block, 0);
                }
                // Each tail plaintext byte is that raw decryption XORed with the short ciphertext
                // block at the same offset.
                for (int i = blockSize; i != this.bufferOffset; i++) {
                    int j = i - blockSize;
                    lastBlock[j] = (byte) (block[j] ^ this.buffer[i]);
                }
                // Overwrites the front of the raw decryption with the tail ciphertext, rebuilding
                // the full block that encryption produced before truncation; it is then decrypted
                // through the configured cipher.
                System.arraycopy(this.buffer, blockSize, block, 0, tailLength);
                this.cipher.processBlock(block, 0, outBytes, outOff);
                System.arraycopy(lastBlock, 0, outBytes, blockSize + outOff, tailLength);
            }
            // The byte count returned equals the bytes written, since no padding is added or
            // removed.
            int written = this.bufferOffset;
            reset();
            return written;
        }
        throw new DataLengthException("output buffer to small in doFinal");
    }

    @Override
    public int getUpdateOutputSize(int len) {
        // Counts how many of the bytes held after adding len can leave the buffer; with a 32-byte
        // buffer a total of 32 returns 0, keeping a full buffer back, while a total of 40 returns
        // 40 - 8 = 32.
        int total = len + this.bufferOffset;
        byte[] buf = this.buffer;
        int leftOver = total % buf.length;
        if (leftOver == 0) {
            return total - buf.length;
        }
        return total - leftOver;
    }

    @Override
    public int getOutputSize(int len) {
        // No padding is added, so the final output equals the bytes already buffered plus the new
        // ones.
        return len + this.bufferOffset;
    }

    @Override
    public int processByte(byte b, byte[] outBytes, int outOff) throws DataLengthException, IllegalStateException {
        int written = 0;
        // When both blocks are full, the first is processed and the second shifted down, so the
        // new byte always lands in a buffer with room.
        if (this.bufferOffset == this.buffer.length) {
            written = this.cipher.processBlock(this.buffer, 0, outBytes, outOff);
            byte[] buf = this.buffer;
            System.arraycopy(buf, this.blockSize, buf, 0, this.blockSize);
            this.bufferOffset = this.blockSize;
        }
        byte[] buf = this.buffer;
        int pos = this.bufferOffset;
        this.bufferOffset = pos + 1;
        buf[pos] = b;
        return written;
    }

    @Override
    public int processBytes(byte[] input, int inOff, int length, byte[] outBytes, int outOff) throws DataLengthException, IllegalStateException {
        int written = 0;
        if (length >= 0) {
            int blockSize = getBlockSize();
            int updateOutputSize = getUpdateOutputSize(length);
            // The output-size check is skipped when no output is expected.
            if (updateOutputSize <= 0 || outOff + updateOutputSize <= outBytes.length) {
                int bufferLength = this.buffer.length;
                int offset = this.bufferOffset;
                int gapLength = bufferLength - offset;
                // Blocks are processed only when input overflows the buffer; otherwise everything
                // is just appended.
                if (length > gapLength) {
                    System.arraycopy(input, inOff, this.buffer, offset, gapLength);
                    written = 0 + this.cipher.processBlock(this.buffer, 0, outBytes, outOff);
                    byte[] buf = this.buffer;
                    System.arraycopy(buf, blockSize, buf, 0, blockSize);
                    this.bufferOffset = blockSize;
                    length -= gapLength;
                    inOff += gapLength;
                    // The strict comparison leaves a final full block buffered; with 16-byte
                    // blocks, an empty buffer and 50 input bytes, two blocks are written and 18
                    // bytes stay for doFinal.
                    while (length > blockSize) {
                        // Loads the next block into the second half, processes the first half,
                        // then shifts; bufferOffset stays at blockSize through the loop.
                        System.arraycopy(input, inOff, this.buffer, this.bufferOffset, blockSize);
                        written += this.cipher.processBlock(this.buffer, 0, outBytes, outOff + written);
                        byte[] buf2 = this.buffer;
                        System.arraycopy(buf2, blockSize, buf2, 0, blockSize);
                        length -= blockSize;
                        inOff += blockSize;
                    }
                }
                System.arraycopy(input, inOff, this.buffer, this.bufferOffset, length);
                this.bufferOffset += length;
                return written;
            }
            throw new DataLengthException("output buffer too short");
        }
        throw new IllegalArgumentException("Can't have a negative input length!");
    }
}
