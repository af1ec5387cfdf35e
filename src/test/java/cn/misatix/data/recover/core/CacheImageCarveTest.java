/*
 * Checks how cached JPEGs are carved out of a container file and how a carved image is saved and
 * deleted. jpeg builds a 43-byte image whose thumbnail carries its own EOI, so an end search that
 * stopped at the first EOI would return the wrong size. carve runs
 * FileType.ImageScanner.findFileEnd from a given head offset and returns the bean with the size it
 * found. FileCopier then copies one image out by head index and size, and deletes another from the
 * container.
 */
package cn.misatix.data.recover.core;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import cn.belvotor.chat.recovery.manager.AppPaths2;
import cn.belvotor.chat.recovery.manager.FileCopier;
import cn.belvotor.chat.recovery.manager.FileHeader;
import cn.belvotor.chat.recovery.manager.FileScanBean;
import cn.belvotor.chat.recovery.manager.RecoverManager;
import cn.misatix.data.recover.core.recover.entity.ImageInfo;
import cn.misatix.data.recover.core.recover.recover.FileType;
import cn.misatix.data.recover.core.recover.util.ImageType;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class CacheImageCarveTest {

    /** SOI, an APP1 segment holding a thumbnail with its own EOI, SOS, entropy data with FF00, EOI. */
    private static byte[] jpeg(int fill) {
        // A 6-byte inner image: SOI, two data bytes, EOI.
        byte[] thumb = {(byte) 0xFF, (byte) 0xD8, 1, 2, (byte) 0xFF, (byte) 0xD9};
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        out.write(0xFF); out.write(0xD8); out.write(0xFF); out.write(0xE1);
        // Big-endian segment length 8: the two length bytes plus the 6-byte thumbnail.
        out.write(0); out.write(2 + thumb.length);
        out.write(thumb, 0, thumb.length);
        // SOS with length 4, which covers the bytes 0, 4, 1, 0.
        out.write(0xFF); out.write(0xDA); out.write(0); out.write(4); out.write(1); out.write(0);
        for (int i = 0; i < 20; i++) {
            out.write(fill);
        }
        // FF followed by 00 is stuffed data, not a marker, so the end search must go past it. In
        // total: 2 + 2 + 2 + 6 + 6 + 20 + 3 + 2 = 43 bytes.
        out.write(0xFF); out.write(0x00); out.write(fill);
        out.write(0xFF); out.write(0xD9);
        return out.toByteArray();
    }

    private static FileScanBean carve(File container, long head) {
        FileType.ImageScanner scanner = new FileType.ImageScanner();
        // The bean uses the scanner's first header; findFileEnd fills in its size from the head
        // index set below.
        FileScanBean bean = new FileScanBean(scanner, (FileHeader) scanner.getHeaders().get(0), 0L);
        bean.setFilePath(container.getAbsolutePath());
        bean.setHeadIndex(head);
        scanner.findFileEnd(RecoverManager.getInstance().getRecoverData(), bean);
        return bean;
    }

    /** The end of a cached JPEG is its own EOI, not the one of the thumbnail inside it. */
    @Test
    public void findsEndOfImagePastEmbeddedThumbnail() throws Exception {
        byte[] first = jpeg(7);
        byte[] second = jpeg(9);
        File container = File.createTempFile("thumbdata", ".0");
        ByteArrayOutputStream data = new ByteArrayOutputStream();
        // Three leading bytes put the first image at offset 3, so the header check must fail at 0
        // and pass at 3.
        data.write(new byte[]{5, 5, 5});
        data.write(first);
        data.write(second);
        Files.write(container.toPath(), data.toByteArray());

        FileType.ImageScanner scanner = new FileType.ImageScanner();
        byte[] all = data.toByteArray();
        assertEquals(false, scanner.matchesHeader(all, 0));
        assertEquals(true, scanner.matchesHeader(all, 3));
        // Stopping at the thumbnail's EOI would give 12 bytes instead of 43.
        assertEquals(first.length, carve(container, 3).getFileSize());
        // The second image starts at 3 + 43 = 46.
        assertEquals(second.length, carve(container, 3 + first.length).getFileSize());
    }

    /** Recovering a carved image writes exactly its bytes; deleting it cuts them out of the container. */
    @Test
    public void recoversAndDeletesCarvedImage() throws Exception {
        byte[] first = jpeg(7);
        byte[] second = jpeg(9);
        File container = File.createTempFile("imgcache", ".1");
        ByteArrayOutputStream data = new ByteArrayOutputStream();
        data.write(first);
        data.write(second);
        Files.write(container.toPath(), data.toByteArray());
        ImageInfo info = new ImageInfo();
        info.setImgPath(container.getAbsolutePath());
        info.setImageType(ImageType.IMAGECACHE);
        info.setCache(1);
        info.setHeadIndex(first.length);
        info.setImgSize(second.length);
        // For the second image: head 43, size 43, tail 43 + 43 - 2 = 84, the offset of its closing
        // FF D9.
        info.setTailIndex(first.length + second.length - 2);

        new File(AppPaths2.EXPORT_DIR).mkdirs();
        File out = new File(AppPaths2.EXPORT_DIR, "carved.jpg");
        // Copies size bytes from the head index into the export file.
        FileCopier.saveCacheImage(info, out.getAbsolutePath());
        assertArrayEquals(second, Files.readAllBytes(out.toPath()));

        // The same info now points at the first image (head 0, size 43), so the delete below cuts
        // out the first image.
        info.setHeadIndex(0);
        info.setImgSize(first.length);
        FileCopier.deleteImage(info);
        assertArrayEquals(second, Files.readAllBytes(container.toPath()));
        // Deleting from the container leaves the exported copy untouched.
        assertEquals(true, Arrays.equals(second, Files.readAllBytes(out.toPath())));
    }
}
