package com.tencent.qcloud.xiaozhibo.utils;

public class FuncUtils {

    /** The text, or "" for null. */
    public static String getSafeString(String s) {
        return s == null ? "" : s;
    }
}
