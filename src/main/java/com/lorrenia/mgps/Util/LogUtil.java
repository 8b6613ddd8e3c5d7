package com.lorrenia.mgps.Util;

import android.util.Log;

/**
 * The app's log: messages with or without a tag go to the Android log under the tag "mgps".
 */
public class LogUtil {

    private static final String TAG = "mgps";

    public static void log(String msg) {
        Log.d(TAG, String.valueOf(msg));
    }

    public static void log(String tag, String msg) {
        Log.d(tag, String.valueOf(msg));
    }

    /** Two parts of a message under one tag, logged on one line. */
    public static void log(String tag, String msg, String more) {
        Log.d(tag, msg + " " + more);
    }

    public static void debug(String tag, String msg) {
        Log.d(tag, String.valueOf(msg));
    }

    public static void print(String msg) {
        Log.i(TAG, String.valueOf(msg));
    }

    public static void logVerbos(String tag, String msg) {
        Log.v(tag, String.valueOf(msg));
    }
}
