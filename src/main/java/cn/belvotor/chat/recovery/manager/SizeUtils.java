/*
 * Size calculations for encoded data: the bytes taken by a length field and by a tag number, and
 * an upper bound on what a stream can supply. Each method is a standalone static helper; the only
 * shared state is MAX_MEMORY.
 */
package cn.belvotor.chat.recovery.manager;

import java.io.ByteArrayInputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.channels.FileChannel;

/**
 * 支撑方法类
 */
public class SizeUtils {

    /**
     * Read once when the class loads.
     */
    public static final long MAX_MEMORY = Runtime.getRuntime().maxMemory();

    /**
     * 返回长度字段所占的字节数：length 不超过127时为1，否则为 1 + length 本身所需的字节数
     *
     * @param length
     * @return
     */
    public static int sizeOfLengthField(int length) {
        // Lengths up to 127, zero and negatives included, take one byte; larger ones add one byte
        // per byte of the value, e.g. 200 gives 2 and 0x1234 gives 3.
        int count = 1;
        if (length > 0x7F) {
            int n = 1;
            while (true) {
                length >>>= 8;
                if (length == 0) {
                    break;
                }
                n++;
            }
            // Runs n times, once per significant byte counted above.
            for (int i = (n - 1) * 8; i >= 0; i -= 8) {
                count++;
            }
        }
        return count;
    }

    /**
     * 计算标签号 value 编码后所占的字节数
     *
     * @param value
     * @return
     * @throws IOException
     */
    public static int computeRawVarint32Size(final int value) throws IOException {
        // 小于31时，长度就是1
        if (value < 31) {
            return 1;
        }

        // 在 31-127之间，长度就是2
        if (value < (1 << 7)) {
            return 2;
        }

        // 更大的值每7位占一个字节，最低7位占最后一个字节
        byte[] buffer = new byte[5];
        int pos = buffer.length - 1;
        int local_value = value;
        // Counts the 7-bit groups above the lowest one, e.g. 128 gives 3 and 16384 gives 4;
        // negative values never reach here because they are below 31.
        do {
            local_value >>= 7;
            buffer[--pos] = (byte) ((local_value & 0x7F) | 0x80);
        } while (local_value > 0x7F);

        return 1 + (buffer.length - pos);
    }

    /**
     * 返回输入流中可读取的字节数上限；无法确定时返回可用的最大内存（不超过 Integer.MAX_VALUE）
     *
     * @param stream The input stream from which data is read.
     * @return The number of bytes available for reading.
     */

    public static int availableBytes(final InputStream stream) {
        if (stream instanceof LimitedInputStream) {
            // Limit-carrying stream wrappers report their limit through getLimit.
            return ((LimitedInputStream) stream).getLimit();
        } else if (stream instanceof BoundedInputStream) {
            return ((BoundedInputStream) stream).getLimit();
        } else if (stream instanceof ByteArrayInputStream) {
            return ((ByteArrayInputStream) stream).available();
        } else if (stream instanceof FileInputStream) {
            try {
                FileChannel channel = ((FileInputStream) stream).getChannel();
                // Files of Integer.MAX_VALUE bytes or more, or a channel that throws, fall through
                // to the memory bound.
                long size = (channel != null) ? channel.size() : Integer.MAX_VALUE;
                if (size < Integer.MAX_VALUE)
                    return (int) size;
            } catch (IOException e) {
            }
        }
        // The fallback is the JVM's maximum heap, clamped to the int range.
        return MAX_MEMORY > Integer.MAX_VALUE ? Integer.MAX_VALUE : (int) MAX_MEMORY;
    }

}
