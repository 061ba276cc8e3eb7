package com.exam.shuo.commonlib.utils;

/**
 * String checks.
 */
public class StringUtils {

    private StringUtils() {
    }

    /**
     * True for null and for "".
     */
    public static boolean isEmpty(String text) {
        return text == null || text.length() == 0;
    }
}
