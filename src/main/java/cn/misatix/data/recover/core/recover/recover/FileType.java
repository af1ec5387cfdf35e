/*
 * Carves JPEG images out of larger files read through RecoverManager. ImageScanner tests a byte
 * position for the FF D8 FF start signature. findFileEnd then walks the JPEG markers from that
 * head to the end marker and stores the length on the FileScanBean. decodeBitmap reads exactly
 * that many bytes and decodes them. The order matters: decodeBitmap returns null until findFileEnd
 * has stored a positive size, and both cap an image at 30 MiB.
 */
package cn.misatix.data.recover.core.recover.recover;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import cn.belvotor.chat.recovery.manager.FileHeader;
import cn.belvotor.chat.recovery.manager.FileScanBean;
import cn.belvotor.chat.recovery.manager.RecoverManager;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * File formats that can be carved out of container files.
 */
public class FileType {

    /**
     * Finds JPEG images inside a byte stream: SOI header, end found by walking the segments to
     * the entropy-coded data and then to the EOI marker.
     */
    public static class ImageScanner {
        private static final int MAX_IMAGE_SIZE = 30 * 1024 * 1024;
        private final List<FileHeader> headers = new ArrayList<>();

        public ImageScanner() {
            // Only one signature is registered, and matchesHeader checks headers.get(0) alone.
            headers.add(new FileHeader(new byte[]{(byte) 0xFF, (byte) 0xD8, (byte) 0xFF}, "jpg"));
        }

        public List getHeaders() {
            return headers;
        }

        public boolean matchesHeader(byte[] buf, int index) {
            byte[] sig = headers.get(0).signature;
            // Bounds check so a signature cut off at the end of buf gives false instead of an
            // index exception.
            if (index < 0 || index + sig.length > buf.length) {
                return false;
            }
            for (int i = 0; i < sig.length; i++) {
                if (buf[index + i] != sig[i]) {
                    return false;
                }
            }
            return true;
        }

        /**
         * Sets bean's file size to the bytes from its head through EOI; leaves 0 when no end is
         * found.
         */
        public void findFileEnd(RecoverManager data, FileScanBean bean) {
            try {
                // base is the absolute file offset of buf[0], and pos is the index within this 64
                // KiB window.
                byte[] buf = new byte[64 * 1024];
                long base = bean.getHeadIndex();
                int len = data.read(bean.getFilePath(), base, buf);
                // Starts at 2 to step over the FF D8 start marker at the head.
                long pos = 2;
                boolean entropy = false;
                int prev = -1;
                while (base + pos - bean.getHeadIndex() < MAX_IMAGE_SIZE) {
                    // Window used up: slide base forward and keep pos relative, so with len 65536
                    // and pos 65536 the next read starts at base + 65536 with pos 0.
                    if (pos >= len) {
                        base += len;
                        pos -= len;
                        len = data.read(bean.getFilePath(), base, buf);
                        if (len <= 0) {
                            return;
                        }
                        continue;
                    }
                    int b = buf[(int) pos] & 0xFF;
                    if (!entropy) {
                        // A marker is FF followed by a non-FF byte; FF FF is fill and is passed
                        // over.
                        if (prev == 0xFF && b != 0xFF) {
                            if (b == 0xD9) {
                                bean.setFileSize(base + pos + 1 - bean.getHeadIndex());
                                return;
                            }
                            // Start of scan: its header is skipped below, then the entropy branch
                            // takes over.
                            if (b == 0xDA) {
                                entropy = true;
                            }
                            // TEM (01) and RST0 to RST7 (D0 to D7) stand alone. All other markers
                            // carry a big-endian 2-byte length that counts itself. With the marker
                            // byte at 1000 and length 00 10, segLen is 16 and the next segment
                            // starts at 1017.
                            if (b != 0x01 && (b < 0xD0 || b > 0xD7)) {
                                byte[] l = new byte[2];
                                if (data.read(bean.getFilePath(), base + pos + 1, l) < 2) {
                                    return;
                                }
                                int segLen = ((l[0] & 0xFF) << 8) | (l[1] & 0xFF);
                                long next = base + pos + 1 + segLen;
                                base = next;
                                pos = 0;
                                len = data.read(bean.getFilePath(), base, buf);
                                if (len <= 0) {
                                    return;
                                }
                                // Reset so the last byte before the jump cannot pair with the
                                // first byte at the new position.
                                prev = -1;
                                continue;
                            }
                        }
                    } else if (prev == 0xFF && b == 0xD9) {
                        bean.setFileSize(base + pos + 1 - bean.getHeadIndex());
                        return;
                    }
                    prev = b;
                    pos++;
                }
            } catch (IOException e) {
                // An I/O failure ends the search with whatever size the bean already had.
                e.printStackTrace();
            }
        }

        /**
         * Decodes the carved bytes; null when no end was found or they are not an image.
         */
        public Bitmap decodeBitmap(RecoverManager data, FileScanBean bean) {
            // This range check also keeps the int cast of the size below from overflowing.
            if (bean.getFileSize() <= 0 || bean.getFileSize() > MAX_IMAGE_SIZE) {
                return null;
            }
            try {
                byte[] bytes = new byte[(int) bean.getFileSize()];
                // A short read means the source ended before the recorded size.
                if (data.read(bean.getFilePath(), bean.getHeadIndex(), bytes) < bytes.length) {
                    return null;
                }
                // BitmapFactory returns null when the bytes cannot be decoded as an image.
                return BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
            } catch (IOException e) {
                return null;
            }
        }
    }
}
