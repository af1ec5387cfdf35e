/*
 * Reads a whole asset as UTF-8 text through the application's AssetManager; the other four methods
 * are further names for the same call.
 */
package cn.belvotor.chat.recovery.manager;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;

/**
 * Reads a text file from the app's assets, "" if it can't be read.
 */
public class FileUtils3 {

    public static String readAssetText(String fileName) {
        try (InputStream in = AppGlobals2.getApplication().getAssets().open(fileName)) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            // Copies in 8 KB chunks until read returns -1, so an asset of any length is read whole
            // before decoding.
            for (int n; (n = in.read(buffer)) != -1; ) {
                out.write(buffer, 0, n);
            }
            return new String(out.toByteArray(), StandardCharsets.UTF_8);
        } catch (Exception e) {
            // Any failure, such as a missing asset, is printed and turns into "", the same result
            // an empty asset gives; try-with-resources closes the stream on both paths.
            e.printStackTrace();
            return "";
        }
    }

    public static String readAsset(String fileName) {
        return readAssetText(fileName);
    }

    public static String readFile(String fileName) {
        return readAssetText(fileName);
    }

    public static String readFileToString(String fileName) {
        return readAssetText(fileName);
    }

    public static String readTextFile(String fileName) {
        return readAssetText(fileName);
    }
}
