/*
 * Writes one zip at zipPath, adding each listed file as a top-level entry named by its file name
 * and copying its bytes in.
 */
package cn.belvotor.chat.recovery.manager;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.file.Files;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

/**
 * Packs files into one zip archive, each under its own file name.
 */
public class ZipUtils {

    public static void zipFiles(List<String> filePaths, String zipPath) throws IOException {
        // try-with-resources closes the archive even when a copy fails, leaving the entries
        // written so far.
        try (ZipOutputStream out = new ZipOutputStream(new FileOutputStream(zipPath))) {
            for (String path : filePaths) {
                File file = new File(path);
                // Two paths with the same file name give a duplicate entry, which ZipOutputStream
                // rejects with a ZipException.
                out.putNextEntry(new ZipEntry(file.getName()));
                Files.copy(file.toPath(), out);
                out.closeEntry();
            }
        }
    }
}
