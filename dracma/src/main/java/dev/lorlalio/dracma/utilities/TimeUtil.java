package dev.lorlalio.dracma.utilities;

import dev.lorlalio.dracma.models.resources.types.ConfigResource;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Reads durations such as "1d2h30m" and writes durations and dates for display.
 */
public final class TimeUtil {

    private static final String UNIT_LETTERS = "dhms";
    private static final String[] UNIT_NAMES = {"day", "hour", "minute", "second"};
    private static final long[] UNIT_MILLIS = {86_400_000L, 3_600_000L, 60_000L, 1_000L};
    private static final Pattern PART = Pattern.compile("(\\d{1,9})([dhms])");

    private TimeUtil() {
    }

    /**
     * Milliseconds of a duration made of parts such as "1d", "2h", "30m" and "45s", or -1 for text
     * that is not one.
     */
    public static long formatLong(String text) {
        // Only text made wholly of parts passes, so empty text, spaces or a bare number give -1.
        // Parts may repeat or come in any order, and "1h1h" sums to 7,200,000.
        if (text == null || !text.matches("(\\d{1,9}[dhms])+")) {
            return -1L;
        }

        long millis = 0L;
        final Matcher matcher = PART.matcher(text);
        while (matcher.find()) {
            // Each amount is at most 9 digits, times its unit's millis, e.g. "30m" adds 30 ×
            // 60,000 = 1,800,000.
            millis += Long.parseLong(matcher.group(1)) * UNIT_MILLIS[UNIT_LETTERS.indexOf(matcher.group(2))];
        }

        return millis;
    }

    /**
     * Hours and minutes, e.g. "1h 30m" or "45m"; seconds under a minute, e.g. "20s".
     */
    public static String formatLongHourOrMinutes(long millis) {
        // Negative input counts as 0 and gives "0s". 5,400,000 ms is 90 minutes and gives "1h
        // 30m".
        final long seconds = Math.max(0L, millis) / 1_000L, minutes = seconds / 60L, hours = minutes / 60L;

        if (minutes == 0L) {
            return seconds + "s";
        }

        return hours == 0L ? minutes + "m" : hours + "h " + minutes % 60L + "m";
    }

    /**
     * Spelled-out duration, e.g. "1 day, 2 hours, 30 minutes".
     */
    public static String formatDurationLong(long millis) {
        final List<String> parts = new ArrayList<>();
        long rest = Math.max(0L, millis);

        // Units go largest first, so each remainder is split into smaller ones. 90,061,000 gives
        // "1 day, 1 hour, 1 minute, 1 second", and leftover milliseconds are dropped.
        for (int i = 0; i < UNIT_MILLIS.length; i++) {
            final long amount = rest / UNIT_MILLIS[i];
            rest %= UNIT_MILLIS[i];

            if (amount > 0L) {
                parts.add(amount + " " + UNIT_NAMES[i] + (amount == 1L ? "" : "s"));
            }
        }

        return parts.isEmpty() ? "0 seconds" : String.join(", ", parts);
    }

    public static String getDateFormatted(Date date) {
        return new SimpleDateFormat(ConfigResource.DATE_FORMAT).format(date);
    }

}
