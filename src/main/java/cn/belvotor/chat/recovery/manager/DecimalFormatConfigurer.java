/*
 * Applies a rounding mode to a DecimalFormat and an exponent separator to its symbols by calling
 * the JDK setters directly, through one shared stateless instance.
 */
package cn.belvotor.chat.recovery.manager;

import java.math.RoundingMode;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;

public final class DecimalFormatConfigurer implements FormatConfigurer {

    /**
     * No fields are held, so one shared instance serves every caller.
     */
    public static final FormatConfigurer INSTANCE = new DecimalFormatConfigurer();

    @Override
    public void setRoundingMode(DecimalFormat format, RoundingMode roundingMode) {
        format.setRoundingMode(roundingMode);
    }

    @Override
    public void setExponentSeparator(DecimalFormatSymbols dfs, String exponentSeparator) {
        dfs.setExponentSeparator(exponentSeparator);
    }

}
