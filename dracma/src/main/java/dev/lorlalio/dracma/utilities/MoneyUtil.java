/*
 * Money arithmetic on BigDecimal at two decimals with HALF_UP rounding. Every conversion and
 * operation passes through normalize, which also turns null into zero. parse reports bad text as
 * null, while fromNumber and fromObject fall back to zero, so callers choose whether a failure is
 * visible.
 */
package dev.lorlalio.dracma.utilities;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Locale;

public final class MoneyUtil {

    private static final int SCALE = 2;
    private static final RoundingMode ROUNDING_MODE = RoundingMode.HALF_UP;

    private MoneyUtil() {
    }

    public static BigDecimal zero() {
        return BigDecimal.ZERO.setScale(SCALE, ROUNDING_MODE);
    }

    public static BigDecimal parse(String value) {
        // Whitespace-only text counts as missing. Trimming first is needed because the BigDecimal
        // constructor rejects surrounding spaces.
        if (value == null || value.trim().isEmpty())
            return null;

        try {
            return normalize(new BigDecimal(value.trim()));
        } catch (NumberFormatException exception) {
            return null;
        }
    }

    public static BigDecimal fromNumber(Number value) {
        if (value == null)
            return zero();

        // Building from toString keeps a double's short decimal form, so 0.1 becomes 0.10 and not
        // the long binary expansion that new BigDecimal(double) would give.
        return normalize(new BigDecimal(value.toString()));
    }

    public static BigDecimal fromObject(Object value) {
        if (value == null)
            return zero();

        if (value instanceof BigDecimal)
            return normalize((BigDecimal) value);

        if (value instanceof Number)
            return fromNumber((Number) value);

        // Any other object is parsed from its string form, and text that cannot be parsed gives
        // zero.
        BigDecimal parsed = parse(String.valueOf(value));
        return parsed == null ? zero() : parsed;
    }

    public static BigDecimal normalize(BigDecimal value) {
        if (value == null)
            return zero();

        // Rounds to cents, for example 2.345 to 2.35 and 2.344 to 2.34.
        return value.setScale(SCALE, ROUNDING_MODE);
    }

    public static BigDecimal percentage(BigDecimal amount, double percentage) {
        return percentage(amount, BigDecimal.valueOf(percentage));
    }

    public static BigDecimal percentage(BigDecimal amount, BigDecimal percentage) {
        if (amount == null || percentage == null)
            return zero();

        // A zero or negative amount or rate gives zero, so the result is never negative.
        if (amount.compareTo(BigDecimal.ZERO) <= 0 || percentage.compareTo(BigDecimal.ZERO) <= 0)
            return zero();

        // For example, 19.99 at 15 gives 2.9985, which rounds to 3.00.
        return normalize(amount.multiply(percentage).divide(
                BigDecimal.valueOf(100L),
                SCALE,
                ROUNDING_MODE
        ));
    }

    public static BigDecimal add(BigDecimal first, BigDecimal second) {
        // Null operands count as zero because normalize maps null to zero.
        return normalize(normalize(first).add(normalize(second)));
    }

    public static BigDecimal subtract(BigDecimal first, BigDecimal second) {
        return normalize(normalize(first).subtract(normalize(second)));
    }

    public static boolean isPositive(BigDecimal value) {
        return value != null && value.compareTo(BigDecimal.ZERO) > 0;
    }

    public static boolean isZeroOrNegative(BigDecimal value) {
        return value == null || value.compareTo(BigDecimal.ZERO) <= 0;
    }

    public static boolean hasEnough(BigDecimal balance, BigDecimal amount) {
        // Unlike add, a null here answers false instead of being treated as zero.
        if (balance == null || amount == null)
            return false;

        return normalize(balance).compareTo(normalize(amount)) >= 0;
    }

    public static String format(BigDecimal value) {
        BigDecimal normalized = normalize(value);
        DecimalFormatSymbols symbols = new DecimalFormatSymbols(Locale.US);
        // The value is already at two decimals, so the pattern only adds grouping: 1234.5 becomes
        // "1,234.50".
        DecimalFormat format = new DecimalFormat("#,##0.00", symbols);

        return format.format(normalized);
    }

    public static String toPlainString(BigDecimal value) {
        return normalize(value).toPlainString();
    }

}
