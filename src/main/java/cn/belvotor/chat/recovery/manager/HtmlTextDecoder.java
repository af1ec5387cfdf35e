/*
 * Scans the text once, left to right. Each well-formed reference is replaced and anything it
 * cannot decode is copied unchanged.
 */
package cn.belvotor.chat.recovery.manager;

/**
 * Turns the HTML character references kept in message text (&amp;lt; &amp;#20320; &amp;#x4f60; ...) back
 * into characters. Null gives "".
 */
public class HtmlTextDecoder {

    public static String decode(String text) {
        if (text == null) {
            return "";
        }
        StringBuilder sb = new StringBuilder();
        int i = 0;
        while (i < text.length()) {
            // end is the first ';' at or after i, or -1 when there is none, which fails the end >
            // i + 1 test.
            int end = text.indexOf(';', i);
            // A reference needs a non-empty name and at most 9 characters between '&' and ';'; for
            // example "&#20320;" has end - i = 7.
            if (text.charAt(i) == '&' && end > i + 1 && end - i <= 10) {
                String name = text.substring(i + 1, end);
                String value = null;
                switch (name) {
                    case "lt": value = "<"; break;
                    case "gt": value = ">"; break;
                    case "amp": value = "&"; break;
                    case "quot": value = "\""; break;
                    case "apos": value = "'"; break;
                    case "nbsp": value = " "; break;
                    default:
                        // Bad digits (NumberFormatException) and out-of-range code points
                        // (IllegalArgumentException from toChars) both leave value null, so the
                        // reference stays literal.
                        try {
                            if (name.startsWith("#x") || name.startsWith("#X")) {
                                value = new String(Character.toChars(Integer.parseInt(name.substring(2), 16)));
                            } else if (name.startsWith("#")) {
                                value = new String(Character.toChars(Integer.parseInt(name.substring(1))));
                            }
                        } catch (IllegalArgumentException ignored) {
                        }
                }
                if (value != null) {
                    sb.append(value);
                    i = end + 1;
                    continue;
                }
            }
            // An unmatched '&' is copied alone and scanning resumes at the next character, so a
            // later real reference is still found.
            sb.append(text.charAt(i));
            i++;
        }
        return sb.toString();
    }
}
