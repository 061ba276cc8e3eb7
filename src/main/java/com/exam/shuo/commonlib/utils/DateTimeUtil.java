package com.exam.shuo.commonlib.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * Dates as the app shows them and as the server takes them: days as "yyyy-MM-dd", times of day as
 * "yyyy-MM-dd HH:mm:ss".
 */
public class DateTimeUtil {
    private static final String DAY = "yyyy-MM-dd";
    private static final String MINUTE = "yyyy-MM-dd HH:mm";
    private static final String SECOND = "yyyy-MM-dd HH:mm:ss";
    /** Day forms a date picker may hand over. */
    private static final String[] DAY_INPUTS = {"yyyy-MM-dd", "yyyy年MM月dd日", "yyyy/MM/dd", "yyyy.MM.dd"};

    private DateTimeUtil() {
    }

    private static String format(String pattern, Date date) {
        return new SimpleDateFormat(pattern, Locale.CHINA).format(date);
    }

    /** Now, in milliseconds. */
    public static long getTimesTamp() {
        return System.currentTimeMillis();
    }

    /** Today as "yyyy-MM-dd". */
    public static String getCurrentData() {
        return format(DAY, new Date());
    }

    /** Now as "yyyy-MM-dd HH:mm:ss". */
    public static String getCurrentDataAndTime() {
        return format(SECOND, new Date());
    }

    /**
     * The day of a picked date ("yyyy-MM-dd", "yyyy年MM月dd日", "yyyy/MM/dd" or "yyyy.MM.dd", with or
     * without a time after it) as "yyyy-MM-dd". A date in none of those forms is returned as it is.
     */
    public static String changeDateFormat(String date) {
        for (String pattern : DAY_INPUTS) {
            SimpleDateFormat in = new SimpleDateFormat(pattern, Locale.CHINA);
            in.setLenient(false);
            try {
                return format(DAY, in.parse(date));
            } catch (ParseException ignored) {
                // try the next form
            }
        }
        return date;
    }

    /**
     * A picked "day time" ("yyyy-MM-dd HH:mm") as the server's "yyyy-MM-dd HH:mm:ss". A date in
     * another form is returned as it is.
     */
    public static String changeDateMinuteFormat(String date) {
        try {
            return format(SECOND, new SimpleDateFormat(MINUTE, Locale.CHINA).parse(date));
        } catch (ParseException e) {
            return date;
        }
    }

    /**
     * A feed time: "刚刚" within a minute, "N分钟前" within an hour, "N小时前" the same day,
     * "昨天 HH:mm" the day before, "MM-dd HH:mm" earlier this year, else "yyyy-MM-dd HH:mm".
     */
    public static String formatDataDynamic(long createTime) {
        long now = System.currentTimeMillis();
        long diff = now - createTime;
        Calendar today = Calendar.getInstance();
        today.set(Calendar.HOUR_OF_DAY, 0);
        today.set(Calendar.MINUTE, 0);
        today.set(Calendar.SECOND, 0);
        today.set(Calendar.MILLISECOND, 0);
        long startOfToday = today.getTimeInMillis();
        Calendar then = Calendar.getInstance();
        then.setTimeInMillis(createTime);
        if (diff >= 0 && diff < 60 * 1000L) {
            return "刚刚";
        }
        if (diff >= 0 && diff < 60 * 60 * 1000L) {
            return diff / (60 * 1000L) + "分钟前";
        }
        if (createTime >= startOfToday && diff >= 0) {
            return diff / (60 * 60 * 1000L) + "小时前";
        }
        if (createTime >= startOfToday - 24 * 60 * 60 * 1000L && createTime < startOfToday) {
            return "昨天 " + format("HH:mm", then.getTime());
        }
        if (then.get(Calendar.YEAR) == today.get(Calendar.YEAR)) {
            return format("MM-dd HH:mm", then.getTime());
        }
        return format(MINUTE, then.getTime());
    }

    /**
     * The time from {@code first} to {@code last} (both "yyyy-MM-dd HH:mm") as {days, hours,
     * minutes}. Unreadable dates give {0, 0, 0}.
     */
    public static long[] getDateDifferent(String first, String last) {
        SimpleDateFormat in = new SimpleDateFormat(MINUTE, Locale.CHINA);
        try {
            long diff = in.parse(last).getTime() - in.parse(first).getTime();
            long minutes = diff / (60 * 1000L);
            return new long[]{minutes / (24 * 60), minutes % (24 * 60) / 60, minutes % 60};
        } catch (ParseException e) {
            return new long[]{0, 0, 0};
        }
    }
}
