/*
 * Unpacks tar archives onto disk: extractTo and extractAllTarsIn open files and pass a buffered
 * stream to extractStream. extractStream walks the entries in order, rejects any entry whose path
 * resolves outside the destination, creates directories, and copies each file's bytes.
 */
package cn.belvotor.chat.recovery.manager;

import org.apache.commons.compress.archivers.tar.TarArchiveEntry;
import org.apache.commons.compress.archivers.tar.TarArchiveInputStream;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Unpacks tar archives (the Huawei backup format) with commons-compress.
 */
public class TarUtils {

    public static void extractTo(File tarFile, String destDir) throws IOException {
        try (InputStream in = new BufferedInputStream(new FileInputStream(tarFile))) {
            extractStream(in, new File(destDir));
        }
    }

    /**
     * Unpacks every .tar file in the folder into that folder.
     */
    public static void extractAllTarsIn(File dir) throws IOException {
        for (File file : dir.listFiles()) {
            if (file.isFile() && file.getName().endsWith(".tar")) {
                // Each archive is extracted into the folder that holds it, and the folder listing
                // is taken once, before the loop starts.
                extractTo(file, dir.getPath());
            }
        }
    }

    public static void extractStream(InputStream in, File destDir) throws IOException {
        TarArchiveInputStream tar = new TarArchiveInputStream(in);
        TarArchiveEntry entry;
        // Canonical paths resolve ".." and symbolic links, so an entry such as "../x" resolves
        // outside destPath and is rejected before anything is written.
        String destPath = destDir.getCanonicalPath();
        while ((entry = tar.getNextTarEntry()) != null) {
            File out = new File(destDir, entry.getName());
            String outPath = out.getCanonicalPath();
            // Appending the separator stops a sibling folder such as "/data/out2" from passing as
            // a path inside "/data/out".
            if (!outPath.equals(destPath) && !outPath.startsWith(destPath + File.separator)) {
                throw new IOException("Tar entry is outside the destination folder: " + entry.getName());
            }
            if (entry.isDirectory()) {
                out.mkdirs();
                continue;
            }
            // The parent folders are created here because a file entry may come before its
            // folder's entry or have no folder entry at all.
            out.getParentFile().mkdirs();
            try (OutputStream os = new FileOutputStream(out)) {
                byte[] buffer = new byte[8192];
                int len;
                // The tar stream returns only the current entry's bytes and ends at its last byte,
                // so each file gets exactly its own content.
                while ((len = tar.read(buffer)) > 0) {
                    os.write(buffer, 0, len);
                }
            }
        }
    }
}
