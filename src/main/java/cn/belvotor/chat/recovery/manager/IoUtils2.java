package cn.belvotor.chat.recovery.manager;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Stream helpers: closing and flushing quietly, and copying a stream into a file.
 */
public class IoUtils2 {
    public static void closeInputStream(InputStream in) {
        IoUtils.closeQuietly(in);
    }

    public static void closeOutputStream(OutputStream out) {
        IoUtils.closeQuietly(out);
    }

    public static void flushOutputStream(OutputStream out) {
        if (out == null) {
            return;
        }
        try {
            out.flush();
        } catch (Exception ignored) {
        }
    }

    /**
     * Copies the stream into the file (appended or replacing it) and closes the stream; false when
     * either side fails.
     */
    public static boolean writeStreamToFile(File file, InputStream in, boolean append) {
        if (in == null) {
            return false;
        }
        File parent = file.getParentFile();
        if (parent != null && !parent.exists()) {
            parent.mkdirs();
        }
        try (InputStream input = in; OutputStream out = new FileOutputStream(file, append)) {
            byte[] buffer = new byte[8192];
            for (int n; (n = input.read(buffer)) != -1; ) {
                out.write(buffer, 0, n);
            }
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    public static boolean writeToPath(String path, InputStream in) {
        return writeStreamToFile(new File(path), in, false);
    }
}
