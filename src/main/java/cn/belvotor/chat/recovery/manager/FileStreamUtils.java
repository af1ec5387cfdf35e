/*
 * Copies an InputStream to a file at a path in 8 KiB chunks.
 */
package cn.belvotor.chat.recovery.manager;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Writes a stream out to a file.
 */
public class FileStreamUtils {

    /** False when the stream is null. */
    public static boolean writeFromStream(String path, InputStream input) throws IOException {
        if (input == null) {
            return false;
        }
        // Putting input in the try block closes the caller's stream too, even when writing fails.
        // An existing file at path is overwritten.
        try (InputStream in = input; OutputStream out = new FileOutputStream(path)) {
            byte[] buf = new byte[8192];
            int len;
            while ((len = in.read(buf)) != -1) {
                out.write(buf, 0, len);
            }
        }
        // I/O failures propagate as IOException, so true means every byte was written.
        return true;
    }
}
