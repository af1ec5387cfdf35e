package cn.belvotor.chat.recovery.manager;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;

import java.util.ArrayList;
import java.util.List;

/**
 * A kind of file that a raw disk scan recognises by its signature, sizes, describes and previews.
 */
public abstract class FileType {
    public static final byte[] SIGNATURE_BUFFER = new byte[16];
    public static BitmapFactory.Options decoder;
    public static Bitmap thumbnail;
    public final List<FileTypeInfo> formats = new ArrayList<>();

    public abstract FileTypeInfo detectFormat(byte[] buf, DiskReader reader, long offset);

    public abstract void setSize(DiskReader reader, FileInfo info);

    public abstract Bundle getFileInfo(DiskReader reader, FileInfo info);

    public abstract Bitmap generateThumbnail(DiskReader reader, FileInfo info);

    // Big-endian unsigned 32-bit value at offset.
    public static long readUnsignedInt(byte[] buf, int offset) {
        return ((buf[offset] & 0xffL) << 24) | ((buf[offset + 1] & 0xffL) << 16) | ((buf[offset + 2] & 0xffL) << 8) | (buf[offset + 3] & 0xffL);
    }

    /**
     * "width x height" of the image the reader holds, or "" when there is none or it can't be
     * decoded; the options used stay available through getDecoder.
     */
    public static String readDimensions(SubReader reader) {
        if (reader == null) {
            return "";
        }
        decoder = new BitmapFactory.Options();
        decoder.inJustDecodeBounds = true;
        BitmapFactory.decodeStream(reader, null, decoder);
        return decoder.outWidth > 0 ? decoder.outWidth + " x " + decoder.outHeight : "";
    }

    public static BitmapFactory.Options getDecoder() {
        return decoder;
    }

    public static void clearDecoder() {
        decoder = null;
    }

    // Keeps a small preview of the image the reader holds.
    public static void cacheThumbnail(SubReader reader) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inSampleSize = 8;
        thumbnail = BitmapFactory.decodeStream(reader, null, options);
    }
}
