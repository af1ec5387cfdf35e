package cn.belvotor.chat.recovery.manager;

/**
 * Builds the p7zip command line that packs a file or folder into an archive of the given type.
 */
public class ZipCommandBuilder {

    public static String build(String srcPath, String archivePath, String type) {
        return "7z a -t" + type + " \"" + archivePath + "\" \"" + srcPath + "\"";
    }
}
