package cn.belvotor.chat.recovery.manager;

import java.io.IOException;
import java.io.RandomAccessFile;

/**
 * Reads byte ranges of the files the scan carves images out of.
 */
public class RecoverManager {
    private static RecoverManager instance;

    public static synchronized RecoverManager getInstance() {
        if (instance == null) {
            instance = new RecoverManager();
        }
        return instance;
    }

    public RecoverManager getRecoverData() {
        return this;
    }

    /**
     * Reads up to buf.length bytes of the file at path from offset; returns the count read, -1 at
     * the end.
     */
    public int read(String path, long offset, byte[] buf) throws IOException {
        try (RandomAccessFile file = new RandomAccessFile(path, "r")) {
            file.seek(offset);
            return file.read(buf, 0, buf.length);
        }
    }
}
