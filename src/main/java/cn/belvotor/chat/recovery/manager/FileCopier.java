/*
 * Copies or deletes ImageInfo entries, choosing the path by image type. An IMAGECACHE entry is a
 * byte range starting at getHeadIndex inside a container file and is handled with
 * RandomAccessFile; other types are whole files. Copy methods print an IOException and return
 * false, while deletes only print it. The one-line methods are aliases for copyFile,
 * saveCacheImage, deleteImages or availableSpace.
 */
package cn.belvotor.chat.recovery.manager;

import android.os.Environment;
import android.os.StatFs;

import cn.misatix.data.recover.core.recover.entity.ImageInfo;
import cn.misatix.data.recover.core.recover.util.ImageType;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.RandomAccessFile;
import java.util.List;
import java.util.Locale;

/**
 * Copies and deletes found images: whole files, or the byte range a cache image occupies in its
 * container file.
 */
public class FileCopier {

    public static void copyFile(File src, File dest) throws IOException {
        File parent = dest.getParentFile();
        // The mkdirs result is not checked; if the folder can't be made, opening dest fails with
        // FileNotFoundException instead.
        if (parent != null && !parent.exists()) {
            parent.mkdirs();
        }
        // FileOutputStream truncates an existing dest, and try-with-resources closes both streams
        // even when a read or write fails.
        try (InputStream in = new FileInputStream(src); OutputStream out = new FileOutputStream(dest)) {
            byte[] buf = new byte[8192];
            int len;
            while ((len = in.read(buf)) != -1) {
                out.write(buf, 0, len);
            }
        }
    }

    public static void copy(File src, File dest) throws IOException {
        copyFile(src, dest);
    }

    /** Writes the carved bytes [headIndex, headIndex + imgSize) of a cache image to destPath. */
    public static boolean saveCacheImage(ImageInfo info, String destPath) {
        try (RandomAccessFile src = new RandomAccessFile(info.getImgPath(), "r");
             OutputStream out = new FileOutputStream(destPath)) {
            // The length is clamped to the bytes left after the head, so an oversized imgSize
            // yields a shorter file instead of EOFException. For example, head 1000, size 5000 and
            // file length 4000 read 3000 bytes. The whole range is held in one byte array, sized
            // by an int cast.
            byte[] data = new byte[(int) Math.min(info.getImgSize(), src.length() - info.getHeadIndex())];
            src.seek(info.getHeadIndex());
            src.readFully(data);
            out.write(data);
            return true;
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        }
    }

    public static boolean copyCachedImage(ImageInfo info, String destPath) {
        return saveCacheImage(info, destPath);
    }

    public static boolean copyImageCache(ImageInfo info, String destPath) {
        return saveCacheImage(info, destPath);
    }

    public static boolean copyImage(ImageInfo info, String destPath) {
        // Only IMAGECACHE entries are carved; every other type is copied as a whole file.
        if (info.getImageType() == ImageType.IMAGECACHE) {
            return saveCacheImage(info, destPath);
        }
        try {
            copyFile(new File(info.getImgPath()), new File(destPath));
            return true;
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * Deletes an image file; a cache image is cut out of its container, and the bytes after it
     * move up.
     */
    public static void deleteImage(ImageInfo info) {
        if (info.getImageType() != ImageType.IMAGECACHE) {
            // The boolean result of delete is ignored, so a failed delete goes unreported.
            new File(info.getImgPath()).delete();
            return;
        }
        try (RandomAccessFile file = new RandomAccessFile(info.getImgPath(), "rw")) {
            long head = info.getHeadIndex();
            // end is clamped to the file length, so a size running past the end removes only up to
            // the end.
            long end = Math.min(head + info.getImgSize(), file.length());
            // Everything after the image is read into memory at once before being moved.
            byte[] rest = new byte[(int) (file.length() - end)];
            file.seek(end);
            file.readFully(rest);
            // The tail is moved down over the image and the file is cut to its new length. With
            // length 10000, head 2000 and size 3000, end is 5000, so 5000 bytes are written at
            // 2000 and the length becomes 7000. Offsets held by other entries for the same
            // container are not changed here.
            file.seek(head);
            file.write(rest);
            file.setLength(head + rest.length);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    public static void deleteImages(List<ImageInfo> infos) {
        for (ImageInfo info : infos) {
            deleteImage(info);
        }
    }

    public static void deleteImageFiles(List<ImageInfo> infos) {
        deleteImages(infos);
    }

    /** 1023 gives "1023B", 2048 gives "2.00KB", 5 MiB gives "5.00MB". */
    public static String formatSize(long size) {
        // Each tier divides as float. The GB bound needs a long literal, because
        // 1024*1024*1024*1024 would overflow int, while the GB tier itself is open-ended.
        if (size < 1024) {
            return size + "B";
        } else if (size < 1024 * 1024) {
            // Locale.getDefault decides the decimal mark, so some locales print 2,00KB.
            return String.format(Locale.getDefault(), "%.2fKB", size / 1024f);
        } else if (size < 1024L * 1024 * 1024) {
            return String.format(Locale.getDefault(), "%.2fMB", size / 1024f / 1024f);
        }
        return String.format(Locale.getDefault(), "%.2fGB", size / 1024f / 1024f / 1024f);
    }

    /** Free bytes of the external storage. */
    public static long availableSpace() {
        // StatFs queries the primary external storage, and getAvailableBytes counts only the space
        // open to apps.
        StatFs stat = new StatFs(Environment.getExternalStorageDirectory().getPath());
        return stat.getAvailableBytes();
    }

    public static long getAvailableSize() {
        return availableSpace();
    }

    public static long getFreeSpace() {
        return availableSpace();
    }
}
