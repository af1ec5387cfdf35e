/*
 * Keeps one read-only RandomAccessFile in a static field that getSize and read both use, so open
 * must run before either of them.
 */
package cn.belvotor.chat.recovery.manager;

import java.io.IOException;
import java.io.RandomAccessFile;

/**
 * The block device (or image file) that DiskReader scans, opened read-only.
 */
public class DeviceAccess {
    public static RandomAccessFile device;

    public static void open(String path) throws IOException {
        // The new file is opened before the old one is closed, so a failed open leaves the
        // previous device in place.
        RandomAccessFile previous = device;
        device = new RandomAccessFile(path, "r");
        if (previous != null) {
            previous.close();
        }
    }

    public static long getSize() throws IOException {
        return device.length();
    }

    public static void read(long position, byte[] buffer, int offset, int length) throws IOException {
        device.seek(position);
        device.readFully(buffer, offset, length);
    }
}
