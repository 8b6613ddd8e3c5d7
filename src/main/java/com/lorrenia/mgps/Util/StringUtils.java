package com.lorrenia.mgps.Util;

/**
 * Null-safe string checks.
 */
public class StringUtils {

    public static boolean isEmpty(String s) {
        return s == null || s.length() == 0;
    }

    public static boolean isNotEmpty(String s) {
        return !isEmpty(s);
    }

    /** Whether s is all digits (and not empty). */
    public static boolean isNumeric(String s) {
        return s != null && s.matches("\\d+");
    }
}
