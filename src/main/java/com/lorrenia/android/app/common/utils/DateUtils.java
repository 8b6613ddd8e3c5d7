package com.lorrenia.android.app.common.utils;

import java.text.ParsePosition;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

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

    /** Today's date as yyyy-MM-dd. */
    public static String getStringDateShort() {
        return new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(new Date());
    }

    /** A yyyy-MM-dd HH:mm:ss text as a date, or null when it does not parse. */
    public static Date strToDateLong(String text) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).parse(text, new ParsePosition(0));
    }

    /** A duration in millis as HH:mm:ss. */
    public static String longToStrLong(long millis) {
        long seconds = millis / 1000;
        return String.format(Locale.US, "%02d:%02d:%02d", seconds / 3600, seconds / 60 % 60, seconds % 60);
    }
}
