package cn.belvotor.chat.recovery.manager;

import freemarker.template.utility.StringUtil;

public class StringUtils {
    // The text as a Java string literal in double quotes.
    public static String quote(String text) {
        return StringUtil.jQuote(text);
    }

    public static String replace(String text, String search, String replacement, boolean caseInsensitive, boolean firstOnly) {
        return StringUtil.replace(text, search, replacement, caseInsensitive, firstOnly);
    }
}
