/*
 * Tests PngFileType.setSize on a raw disk image. It writes a PNG signature followed by four chunks
 * at offset 1000 of a temp file, then expects the size found to reach the end of IEND.
 */
package cn.belvotor.chat.recovery.manager;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

import java.io.File;
import java.io.RandomAccessFile;
import java.nio.ByteBuffer;

public class PngFileTypeTest {
    /**
     * Writes a chunk's length and type, then skips its data and 4-byte CRC, left as zeros, so each
     * chunk takes 12 + length bytes.
     */
    private static void chunk(ByteBuffer out, String type, int length) {
        out.putInt(length).put(type.getBytes()).position(out.position() + length + 4);
    }

    /** A PNG found on the disk is sized from its signature over every chunk to the end of IEND. */
    @Test
    public void sizeRunsThroughIend() throws Exception {
        // 8 signature bytes + IHDR 25 + IDAT 312 + tEXt 12 + IEND 12 = 369.
        ByteBuffer png = ByteBuffer.allocate(8 + 25 + 12 + 300 + 12 + 12);
        png.put(new byte[]{(byte) 0x89, 'P', 'N', 'G', 13, 10, 26, 10});
        chunk(png, "IHDR", 13);
        chunk(png, "IDAT", 300);
        chunk(png, "tEXt", 0);
        chunk(png, "IEND", 0);
        File disk = File.createTempFile("disk", ".img");
        try (RandomAccessFile file = new RandomAccessFile(disk, "rw")) {
            // The file is one reader buffer plus 4096 bytes long, and the PNG at offset 1000 lies
            // inside it.
            file.setLength(DiskReader.BUFFER_SIZE + 4096);
            file.seek(1000);
            file.write(png.array());
        }
        FileInfo info = new FileInfo();
        info.start = 1000;
        new PngFileType().setSize(new DiskReader(disk.getPath(), "disk"), info);
        // The size must cover all 369 bytes, up to and including IEND's CRC.
        assertEquals(png.capacity(), info.getSize());
    }
}
