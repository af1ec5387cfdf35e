/*
 * Implementations set a DecimalFormat's rounding mode and a DecimalFormatSymbols' exponent
 * separator.
 */
package cn.belvotor.chat.recovery.manager;

import java.math.RoundingMode;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;

public interface FormatConfigurer {
    void setRoundingMode(DecimalFormat format, RoundingMode roundingMode);

    void setExponentSeparator(DecimalFormatSymbols symbols, String exponentSeparator);
}
