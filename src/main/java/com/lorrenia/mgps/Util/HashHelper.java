package com.lorrenia.mgps.Util;

/**
 * The login credential of the game servers: the lower-case hex MD5 of the text.
 */
public class HashHelper {

    public static String hash(String text) {
        return MD5Util.stringToMD5(text);
    }
}
