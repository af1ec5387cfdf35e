package cn.belvotor.chat.recovery.manager;

import java.util.regex.Pattern;

/**
 * Checks contact input: a mainland China mobile number (11 digits, 1 then 3 to 9), or any pattern.
 */
public class PhoneValidator {

    public static boolean isPhoneNumber(CharSequence number) {
        return matchesPattern("1[3-9]\\d{9}", number);
    }

    public static boolean matchesPattern(String regex, CharSequence input) {
        return input != null && Pattern.matches(regex, input.toString().trim());
    }
}
