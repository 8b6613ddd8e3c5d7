package com.lorrenia.android.app.common.utils;

import java.util.Calendar;

/**
 * Date checks of the common library.
 */
public class DateUtils {

    /** Whether the epoch millis fall on the device's today. */
    public static boolean isToday(long millis) {
        Calendar now = Calendar.getInstance();
        Calendar then = Calendar.getInstance();
        then.setTimeInMillis(millis);
        return now.get(Calendar.YEAR) == then.get(Calendar.YEAR)
                && now.get(Calendar.DAY_OF_YEAR) == then.get(Calendar.DAY_OF_YEAR);
    }

    /** A time as "yyyy-MM-dd", e.g. the day a member joined a forum. */
    public static String FormatForDownloadTime(long millis) {
        return new java.text.SimpleDateFormat("yyyy-MM-dd", java.util.Locale.US).format(new java.util.Date(millis));
    }
}
