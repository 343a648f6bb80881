/*
 * Turns numbers into US-style text. The BigDecimal, Number and String overloads go through
 * MoneyUtil and always show two decimals, while the int overload shows whole numbers with comma
 * grouping.
 */
package dev.lorlalio.dracma.utilities;

import java.math.BigDecimal;
import java.util.Locale;

public final class CurrencyUtil {

    public static String localeFormat(BigDecimal number) {
        return MoneyUtil.format(number);
    }

    public static String localeFormat(Number number) {
        return MoneyUtil.format(MoneyUtil.fromNumber(number));
    }

    public static String localeFormat(String number) {
        BigDecimal value = MoneyUtil.parse(number);
        // Null, blank or unparseable text gives the fixed "0.00" instead of an exception.
        if (value == null)
            return "0.00";

        return MoneyUtil.format(value);
    }

    /**
     * No decimals here, so 1234567 becomes "1,234,567".
     */
    public static String localeFormat(int number) {
        return String.format(Locale.US, "%,d", number);
    }

    private CurrencyUtil() {
        throw new UnsupportedOperationException("This is a utility class and cannot be instantiated");
    }

}
