/*
 * Reads a whole UTF-8 text file, given as a directory and a file name, into one string. Line
 * terminators are lost, because readLine strips them and nothing is appended between lines, so a
 * file holding "ab", a newline, then "cd" comes back as "abcd". A missing file returns null, while
 * an IOException returns whatever was read before it, which may be empty.
 */
package cn.belvotor.chat.recovery.manager;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;

public final class FileTextReader {
    public static String readFileText(String filePath, String fileName) {
        BufferedReader bufferedReader = null;
        StringBuilder stringBuilder = new StringBuilder();
        try {
            File file = new File(filePath, fileName);
            // Returns before any stream is opened, so nothing needs closing on this path.
            if (!file.exists()) {
                return null;
            }
            InputStreamReader inputStreamReader = new InputStreamReader(new FileInputStream(file), "UTF-8");
            bufferedReader = new BufferedReader(inputStreamReader);
            while (true) {
                String readLine = bufferedReader.readLine();
                if (readLine != null) {
                    stringBuilder.append(readLine);
                } else {
                    if (bufferedReader != null) {
                        try {
                            bufferedReader.close();
                        } catch (Throwable unused) {
                        }
                    }
                    return stringBuilder.toString();
                }
            }
        } catch (IOException e) {
            // 读取失败时返回已读到的内容
        } catch (Throwable th) {
            if (bufferedReader != null) {
                try {
                    bufferedReader.close();
                } catch (Throwable unused2) {
                }
            }
            throw th;
        }
        // Reached only after an IOException, because a normal end of file returns from inside the
        // loop.
        if (bufferedReader != null) {
            try {
                bufferedReader.close();
            } catch (Throwable unused3) {
            }
        }
        return stringBuilder.toString();
    }

}
