package cn.belvotor.chat.recovery.manager;

import java.nio.charset.Charset;

/**
 * Pinyin initials of Chinese characters, from their GB2312 code (level-1 characters are ordered by
 * pinyin). Letters stay as they are (upper case); anything else gives "#".
 */
public class PinyinUtils {
    public static final int[] GB_STARTS = {0xB0A1, 0xB0C5, 0xB2C1, 0xB4EE, 0xB6EA, 0xB7A2, 0xB8C1, 0xB9FE, 0xBBF7, 0xBFA6, 0xC0AC,
            0xC2E8, 0xC4C3, 0xC5B6, 0xC5BE, 0xC6DA, 0xC8BB, 0xC8F6, 0xCBFA, 0xCDDA, 0xCEF4, 0xD1B9, 0xD4D1, 0xD7FA};
    public static final String GB_LETTERS = "ABCDEFGHJKLMNOPQRSTWXYZ";

    public static String getFirstLetter(String text) {
        return text == null || text.isEmpty() ? "#" : initial(text.charAt(0));
    }

    /**
     * The initials of every character, used as a sort key.
     */
    public static String getPinyin(String text) {
        StringBuilder sb = new StringBuilder();
        for (char c : (text == null ? "" : text).toCharArray()) {
            sb.append(initial(c));
        }
        return sb.toString();
    }

    public static String initial(char c) {
        if ((c >= 'a' && c <= 'z') || (c >= 'A' && c <= 'Z')) {
            return String.valueOf(Character.toUpperCase(c));
        }
        byte[] gb = String.valueOf(c).getBytes(Charset.forName("GB2312"));
        if (gb.length == 2) {
            int code = ((gb[0] & 0xff) << 8) | (gb[1] & 0xff);
            for (int i = GB_LETTERS.length() - 1; i >= 0; i--) {
                if (code >= GB_STARTS[i] && code < GB_STARTS[i + 1]) {
                    return String.valueOf(GB_LETTERS.charAt(i));
                }
            }
        }
        return "#";
    }
}
