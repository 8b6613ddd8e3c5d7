// Stand-in for the native packet codec (libnetmatch): a plain Java class that leaves packet bytes
// as they are, so the app and the stand-in game servers under stubs/ speak the same plain frames.
package com.lorrenia.mgps.Util;

public class NetMatchJni {

    /** Encodes the first len bytes of data in place; the stand-in keeps them as they are. */
    public static int EnCode(byte[] data, int len, int flag) {
        return len;
    }

    /** Decodes the first len bytes of data in place; the stand-in keeps them as they are. */
    public static int DeCode(byte[] data, int len, int flag) {
        return len;
    }
}
