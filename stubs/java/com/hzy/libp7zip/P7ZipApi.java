// Stand-in for libp7zip (not served here): runs the "7z a -tzip <archive> <path>..." commands the app builds, with java.util.zip.
package com.hzy.libp7zip;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

public class P7ZipApi {

    /**
     * Returns 7z's exit codes: 0 done, 2 fatal error, 7 bad command line.
     */
    public static int executeCommand(String command) {
        List<String> args = new ArrayList<>();
        StringBuilder arg = null;
        boolean quoted = false;
        for (char c : command.toCharArray()) {
            if (c == '"') {
                quoted = !quoted;
                if (arg == null) arg = new StringBuilder();
            } else if (c == ' ' && !quoted) {
                if (arg != null) args.add(arg.toString());
                arg = null;
            } else {
                if (arg == null) arg = new StringBuilder();
                arg.append(c);
            }
        }
        if (arg != null) args.add(arg.toString());
        // Any other 7z command or switch gives 7 here, where p7zip would run it.
        if (args.size() < 5 || !args.get(0).equals("7z") || !args.get(1).equals("a") || !args.get(2).equals("-tzip")) {
            return 7;
        }
        // Unlike 7z a, which adds to an existing archive, this replaces any file already at that
        // path.
        try (ZipOutputStream zip = new ZipOutputStream(new FileOutputStream(args.get(3)))) {
            for (String path : args.subList(4, args.size())) {
                File file = new File(path);
                if (!file.exists()) {
                    return 2;
                }
                add(zip, file, file.getName());
            }
            return 0;
        } catch (IOException e) {
            return 2;
        }
    }

    private static void add(ZipOutputStream zip, File file, String name) throws IOException {
        if (file.isDirectory()) {
            zip.putNextEntry(new ZipEntry(name + "/"));
            zip.closeEntry();
            for (File child : file.listFiles()) {
                add(zip, child, name + "/" + child.getName());
            }
            return;
        }
        zip.putNextEntry(new ZipEntry(name));
        try (InputStream in = new FileInputStream(file)) {
            byte[] buffer = new byte[8192];
            int len;
            while ((len = in.read(buffer)) > 0) {
                zip.write(buffer, 0, len);
            }
        }
        zip.closeEntry();
    }
}
