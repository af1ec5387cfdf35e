package cn.belvotor.chat.recovery.manager;

import org.apache.commons.lang3.StringUtils;

/**
 * isBlank and isNotBlank as commons-lang3 has them: null, "" and whitespace only are blank.
 */
public class StringUtil extends StringUtils {
}
