/*
 * decodeDirect reads one byte range of a file into memory and decodes it with the given bitmap
 * config and sample size; decodeScoped only calls decodeDirect.
 */
package cn.belvotor.chat.recovery.manager;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.RandomAccessFile;

/**
 * Decodes an image carved out of a cache file: the bytes [headIndex, tailIndex + 2).
 */
public class CacheImageDecoder {

    public static Bitmap decodeDirect(String path, long headIndex, long tailIndex, Bitmap.Config config, int sampleSize) {
        try (RandomAccessFile file = new RandomAccessFile(path, "r")) {
            // Covers headIndex through tailIndex + 1, cut at the end of the file: head 100, tail
            // 199 and a 150-byte file read 50 bytes.
            byte[] data = new byte[(int) Math.min(tailIndex - headIndex + 2, file.length() - headIndex)];
            file.seek(headIndex);
            file.readFully(data);
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inPreferredConfig = config;
            options.inSampleSize = sampleSize;
            // decodeByteArray returns null for bytes it cannot decode, and any read error caught
            // below also gives null.
            return BitmapFactory.decodeByteArray(data, 0, data.length, options);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    public static Bitmap decodeScoped(String path, long headIndex, long tailIndex, Bitmap.Config config, int sampleSize) {
        return decodeDirect(path, headIndex, tailIndex, config, sampleSize);
    }
}
