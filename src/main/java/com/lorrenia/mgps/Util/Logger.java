package com.lorrenia.mgps.Util;

/**
 * Debug log of the app under one tag: the name other screens use for LogUtil.
 */
public class Logger {

    public static void log(String msg) {
        LogUtil.log(msg);
    }

    public static void log(String tag, String msg) {
        LogUtil.log(tag, msg);
    }

    public static void log(String tag, String msg, String more) {
        LogUtil.log(tag, msg + " " + more);
    }
}
