package com.lanlador.security.ui.course.utils;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

/**
 * Dates for the course day strip.
 */
public class DateUtil {

    /**
     * The day {@code dayOffset} days before today as "MM-dd"; 0 is today.
     */
    public static String getNotDate(int dayOffset) {
        Calendar calendar = Calendar.getInstance();
        calendar.add(Calendar.DATE, -dayOffset);
        return new SimpleDateFormat("MM-dd", Locale.CHINA).format(calendar.getTime());
    }
}
