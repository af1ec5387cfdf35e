package cn.belvotor.chat.recovery.manager;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.zip.InflaterInputStream;

/**
 * Unpacks a Xiaomi app backup (.bak): text header lines up to "ANDROID BACKUP", then the Android
 * backup header (version, compressed flag, encryption "none") and a tar, deflated when the flag is 1.
 * Returns 0 on success, 2 when the file is not such a backup.
 */
public class ArchiveExtractor {

    public static int unzip(String bakPath, String destDir) throws IOException {
        try (InputStream in = new BufferedInputStream(new FileInputStream(bakPath))) {
            String line;
            do {
                line = readLine(in);
            } while (line != null && !line.equals("ANDROID BACKUP"));
            String version = readLine(in);
            String compressed = readLine(in);
            String encryption = readLine(in);
            if (line == null || version == null || !"none".equals(encryption)) {
                return 2;
            }
            TarUtils.extractStream("1".equals(compressed) ? new InflaterInputStream(in) : in, new File(destDir));
            return 0;
        }
    }

    public static String readLine(InputStream in) throws IOException {
        ByteArrayOutputStream line = new ByteArrayOutputStream();
        int b;
        while ((b = in.read()) != '\n') {
            if (b < 0) {
                return null;
            }
            line.write(b);
        }
        return line.toString("UTF-8");
    }
}
