package com.lorrenia.mgps.Util;

import android.util.Log;

/**
 * Debug log of the app under one tag.
 */
public class Logger {

    static final String TAG = "mgps";

    public static void log(String msg) {
        Log.d(TAG, String.valueOf(msg));
    }

    public static void log(String tag, String msg) {
        Log.d(tag, String.valueOf(msg));
    }

    public static void log(String tag, String msg, String more) {
        Log.d(tag, msg + " " + more);
    }
}
