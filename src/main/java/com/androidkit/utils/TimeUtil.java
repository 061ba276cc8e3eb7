package com.androidkit.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Date formatting in the default time zone. A null pattern means "yyyy-MM-dd HH:mm:ss".
 */
public final class TimeUtil {
    private static final String DEFAULT_PATTERN = "yyyy-MM-dd HH:mm:ss";

    private TimeUtil() {
    }

    /**
     * Formats a time in milliseconds since the epoch.
     */
    public static String formatTimestamp(long timestamp, String pattern) {
        return format(pattern).format(new Date(timestamp));
    }

    /**
     * Parses dateTime into seconds since the epoch (its one caller compares them as seconds); 0 when
     * it does not match the pattern.
     */
    public static long formatDate(String dateTime, String pattern) {
        try {
            return format(pattern).parse(dateTime).getTime() / 1000;
        } catch (ParseException e) {
            return 0;
        }
    }

    /**
     * Now, in the default pattern.
     */
    public static String getCurrentDataAndTime() {
        return format(null).format(new Date());
    }

    private static SimpleDateFormat format(String pattern) {
        return new SimpleDateFormat(pattern == null ? DEFAULT_PATTERN : pattern, Locale.getDefault());
    }
}
