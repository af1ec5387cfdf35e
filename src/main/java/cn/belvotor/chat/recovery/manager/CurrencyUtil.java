package cn.belvotor.chat.recovery.manager;

/**
 * The price symbol shown before amounts, and file-name parts (name without extension, extension).
 */
public class CurrencyUtil {

    public static String getCurrencySymbol() {
        return "¥";
    }

    public static String getSymbol() {
        return getCurrencySymbol();
    }

    /** Text after the last dot of the name, "" if there is none. */
    public static String getFileExtension(String name) {
        int dot = name.lastIndexOf('.');
        return dot == -1 || dot < name.lastIndexOf('/') ? "" : name.substring(dot + 1);
    }

    /** The name without its last dot and extension. */
    public static String getFileNameNoExtension(String name) {
        int dot = name.lastIndexOf('.');
        return dot == -1 || dot < name.lastIndexOf('/') ? name : name.substring(0, dot);
    }

    public static String getNameWithoutExt(String name) {
        return getFileNameNoExtension(name);
    }

    public static String getNameWithoutExtension(String name) {
        return getFileNameNoExtension(name);
    }
}
