package cn.belvotor.chat.recovery.manager;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.Random;

/**
 * Number helpers of AppLinkUtil: a random part for unique keys, prices to one decimal.
 */
public class NumberUtil {
    public static final Random RANDOM = new Random();

    public static int randomInt() {
        return RANDOM.nextInt(10000);
    }

    public static float roundToOneDecimal(float value) {
        return new BigDecimal(Float.toString(value)).setScale(1, RoundingMode.HALF_UP).floatValue();
    }
}
