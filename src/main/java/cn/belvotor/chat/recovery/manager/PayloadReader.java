package cn.belvotor.chat.recovery.manager;

import java.io.File;
import java.io.RandomAccessFile;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;

/**
 * Reads an id/value pair of an APK's signing block (v2 scheme), where channel data is stored.
 */
public class PayloadReader {
    public static final long APK_SIG_BLOCK_MAGIC_HI = 0x3234206b636f6c42L;
    public static final long APK_SIG_BLOCK_MAGIC_LO = 0x20676953204b5041L;

    /**
     * The UTF-8 text stored under id, or null when the file has no signing block or no such id.
     */
    public static String readString(File apk, int id) {
        try (RandomAccessFile file = new RandomAccessFile(apk, "r")) {
            long length = file.length();
            // The end of central directory record sits in the last 64 KiB + 22 bytes.
            int tailSize = (int) Math.min(length, 0xffff + 22);
            ByteBuffer tail = ByteBuffer.allocate(tailSize).order(ByteOrder.LITTLE_ENDIAN);
            file.seek(length - tailSize);
            file.readFully(tail.array());
            int eocd = -1;
            for (int i = tailSize - 22; i >= 0; i--) {
                if (tail.getInt(i) == 0x06054b50) {
                    eocd = i;
                    break;
                }
            }
            if (eocd < 0) {
                return null;
            }
            long centralDirOffset = tail.getInt(eocd + 16) & 0xffffffffL;
            ByteBuffer footer = ByteBuffer.allocate(24).order(ByteOrder.LITTLE_ENDIAN);
            file.seek(centralDirOffset - 24);
            file.readFully(footer.array());
            if (footer.getLong(8) != APK_SIG_BLOCK_MAGIC_LO || footer.getLong(16) != APK_SIG_BLOCK_MAGIC_HI) {
                return null;
            }
            long blockSize = footer.getLong(0);
            ByteBuffer block = ByteBuffer.allocate((int) (blockSize - 24)).order(ByteOrder.LITTLE_ENDIAN);
            file.seek(centralDirOffset - blockSize);
            file.readFully(block.array());
            int pos = 0;
            while (pos + 12 <= block.capacity()) {
                long pairLength = block.getLong(pos);
                int pairId = block.getInt(pos + 8);
                if (pairId == id) {
                    return new String(block.array(), pos + 12, (int) pairLength - 4, StandardCharsets.UTF_8);
                }
                pos += 8 + (int) pairLength;
            }
            return null;
        } catch (Exception e) {
            return null;
        }
    }
}
