package com.lorrenia.mgps.Util;

import java.security.MessageDigest;

/**
 * MD5 of a text, as 32 lower-case hex digits.
 */
public class MD5Util {

    public static String stringToMD5(String text) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest((text == null ? "" : text).getBytes("UTF-8"));
            StringBuilder hex = new StringBuilder();
            for (byte b : digest) {
                hex.append(String.format("%02x", b & 0xff));
            }
            return hex.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
