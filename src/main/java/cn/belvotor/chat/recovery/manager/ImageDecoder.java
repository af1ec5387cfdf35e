/*
 * Inspects images without decoding their pixels. getImageSuffix matches the first 12 bytes against
 * the JPEG, PNG, GIF, WebP and HEIC signatures. The three size methods run BitmapFactory in
 * bounds-only mode on a path, a byte array or a DocumentFile stream, and return {width, height}.
 */
package cn.belvotor.chat.recovery.manager;

import android.graphics.BitmapFactory;

import androidx.documentfile.provider.DocumentFile;

import cn.misatix.data.recover.core.recover.util.ImageSuffix;

import java.io.FileInputStream;
import java.io.InputStream;

/**
 * Reads an image's format from its magic bytes and its size from its header.
 */
public class ImageDecoder {

    public static ImageSuffix getImageSuffix(String path) {
        byte[] head = new byte[12];
        try (InputStream in = new FileInputStream(path)) {
            // Files shorter than 12 bytes, and any read returning fewer bytes, give UNKNOWN, so
            // every index tested below is in range.
            if (in.read(head) < head.length) {
                return ImageSuffix.UNKNOWN;
            }
        } catch (Exception e) {
            return ImageSuffix.UNKNOWN;
        }
        // Masking with 0xFF compares the bytes as unsigned; 0xFF is stored as -1 in a Java byte.
        if ((head[0] & 0xFF) == 0xFF && (head[1] & 0xFF) == 0xD8 && (head[2] & 0xFF) == 0xFF) {
            return ImageSuffix.JPEG;
        }
        if ((head[0] & 0xFF) == 0x89 && head[1] == 'P' && head[2] == 'N' && head[3] == 'G') {
            return ImageSuffix.PNG;
        }
        if (head[0] == 'G' && head[1] == 'I' && head[2] == 'F') {
            return ImageSuffix.GIF;
        }
        if (head[0] == 'R' && head[1] == 'I' && head[2] == 'F' && head[3] == 'F' && head[8] == 'W' && head[9] == 'E' && head[10] == 'B' && head[11] == 'P') {
            return ImageSuffix.WEBP;
        }
        // HEIC is recognised by "ftyp" at offset 4 and a brand beginning "he" at offset 8, such as
        // "heic".
        if (head[4] == 'f' && head[5] == 't' && head[6] == 'y' && head[7] == 'p' && head[8] == 'h' && head[9] == 'e') {
            return ImageSuffix.HEIC;
        }
        return ImageSuffix.UNKNOWN;
    }

    /** {width, height}; {-1, -1} when the file is not a decodable image. */
    public static int[] getImageSize(String path) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        // inJustDecodeBounds makes decoding read only the header and allocate no bitmap, so the
        // size is read from options afterwards.
        BitmapFactory.decodeFile(path, options);
        return new int[]{options.outWidth, options.outHeight};
    }

    public static int[] getImageSizeFromBytes(byte[] data) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        // data must not be null, since its length is read directly.
        BitmapFactory.decodeByteArray(data, 0, data.length, options);
        return new int[]{options.outWidth, options.outHeight};
    }

    public static int[] getDocumentImageSize(DocumentFile file) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        // A failure to open or read the content URI returns {-1, -1} at once; otherwise the size
        // comes from the header, as in getImageSize.
        try (InputStream in = AppGlobals2.getApplication().getContentResolver().openInputStream(file.getUri())) {
            BitmapFactory.decodeStream(in, null, options);
        } catch (Exception e) {
            return new int[]{-1, -1};
        }
        return new int[]{options.outWidth, options.outHeight};
    }
}
