package cn.belvotor.chat.recovery.manager;

import java.io.Closeable;

public class IoUtils {
    // Closes the stream, if any, and ignores a failure to close.
    public static void closeQuietly(Closeable closeable) {
        if (closeable == null) {
            return;
        }
        try {
            closeable.close();
        } catch (Exception ignored) {
        }
    }

    public static boolean isEmpty(CharSequence text) {
        return text == null || text.length() == 0;
    }
}
